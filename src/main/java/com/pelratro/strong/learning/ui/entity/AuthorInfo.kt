package com.pelratro.strong.learning.ui.entity

/**
 * 作者信息
 */
data class AuthorInfo(
    var avatar: String, //头像
    var userName: String //用户名
)
