/*
 * Bundles an existence flag, a UserLoginEntity and a code string together.
 */
package com.pelratro.strong.learning.ui.entity

data class WxLogin(
    var isExist:Boolean,
    var login:UserLoginEntity,
    var code:String
)
