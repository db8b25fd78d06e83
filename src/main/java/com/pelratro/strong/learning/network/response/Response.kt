package com.pelratro.strong.learning.network.response

/**
 *    desc   : 公共返回格式
 */
data class Response<T>(
    val code: String,
    var data: T,
    val message: String
)
