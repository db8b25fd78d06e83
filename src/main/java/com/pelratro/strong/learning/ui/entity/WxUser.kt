/*
 * User profile fields; only openid is var, so only it can be reassigned later.
 */
package com.pelratro.strong.learning.ui.entity

data class WxUser(
    var openid:String,
    val nickname:String,
    val sex:Int,
    val language:String,
    val city:String,
    val province:String,
    val country:String,
    val headimgurl:String,
    val unionid:String
)
