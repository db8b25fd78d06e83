/*
 * Token response fields; only access_token is mutable, the rest are read-only.
 */
package com.pelratro.strong.learning.ui.entity

data class WxToken(
    var access_token:String,
    val expires_in:Int,
    val refresh_token:String,
    val openid:String,
    val scope:String,
    val unionid:String
)
