/*
 * Holds the msg and code fields that are checked on a response before its typed parsing.
 */
package com.pelratro.strong.learning.network.convert

data class BaseResult(
    var msg: String,
    var code: String
)
