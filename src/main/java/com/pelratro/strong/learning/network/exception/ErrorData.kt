/*
 * Holds an error code and message, using a default message when none is given.
 */
package com.pelratro.strong.learning.network.exception

class ErrorData(
    val errorCode: String,
    val errorMsg: String? = "数据错误"
) {

    override fun toString(): String {
        return "ErrorData(error='$errorCode', errorMsg='$errorMsg')"
    }
}
