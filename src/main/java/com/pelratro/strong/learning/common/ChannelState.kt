/*
 * Holds the channel state code meaning online, whose value is 2.
 */
package com.pelratro.strong.learning.common

/**
 * 频道常量类
 */
interface ChannelState {

    companion object {

        const val ON_LINE = 2//上线
    }
}
