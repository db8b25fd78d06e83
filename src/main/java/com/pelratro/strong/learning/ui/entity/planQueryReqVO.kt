/*
 * Query values: plan id, title and an integer sign-in type.
 */
package com.pelratro.strong.learning.ui.entity

data class planQueryReqVO (
    var planId:Long,
    var title:String,
    var isSignIn:Int // 签到类型
)
