/*
 * Holds the integer type code used when binding through WeChat.
 */
package com.pelratro.strong.learning.common

/**
 * 绑字段
 */
interface BindType {
    companion object {
        const val WECHAT_TYPE = 1//微信
    }
}
