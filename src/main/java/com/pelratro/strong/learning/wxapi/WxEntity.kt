package com.pelratro.strong.learning.wxapi

/**
 * 微信回调结果：type 1 为登录授权（code 为授权码），2 为分享；state 为 errCode，0 表示成功
 */
class WxEntity {
    var type: Int = 0
    var state: Int = 0
    var code: String = ""
}
