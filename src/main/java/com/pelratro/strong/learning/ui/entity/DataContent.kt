package com.pelratro.strong.learning.ui.entity

/**
 * isBackAppPage is fixed at construction; commentAomunt can be updated in place.
 */
data class DataContent(
    val  isBackAppPage: Boolean, //是否登录进入学聊界面界面 true 是
    var commentAomunt: Int
)
