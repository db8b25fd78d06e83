/*
 * Turns any throwable from a request into an ApiException with a string code and a display
 * message, logging the original message first.
 */
package com.pelratro.strong.learning.network.exception

import android.util.Log
import com.google.gson.JsonParseException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import org.json.JSONException

class CustomException {

    companion object {

        /**
         * 未知错误
         */
        const val UNKNOWN = "1000"
        /**
         * 解析错误
         */
        const val PARSE_ERROR = "1001"
        /**
         * 网络错误
         */
        const val NETWORK_ERROR = "1002"
        /**
         * 协议出错
         */
        const val HTTP_ERROR = 1003


        /**
         * 成功
         */
        const val SUCCESS = "00000000"


        /**
         * 处理异常
         */
        fun handleException(e: Throwable) : ApiException {
            // If e.message is null, the !! throws, and the catch logs that exception's message
            // instead, so logging does not stop the mapping.
            try {
                Log.e("CustomException", e.message!!)
            } catch (e: Exception) {
                Log.e("CustomException", e.message.toString())
            }

            val ex: ApiException
            // The first matching branch wins. A MyRunTimeException keeps the server's own code and
            // msg, so code "20001" yields ApiException("20001", msg). Anything not listed becomes
            // UNKNOWN.
            when (e) {
                is JsonParseException ,is JSONException,is ParseException -> ex = ApiException(PARSE_ERROR, "数据解析错误")

                is ConnectException -> ex = ApiException(NETWORK_ERROR, "网络请求发生未知错误")
                is UnknownHostException ,is SocketTimeoutException-> ex = ApiException(NETWORK_ERROR, "网络请求发生未知错误,请检查你的手机网络")
                is MyRunTimeException -> ex = ApiException(e.code.toString(), e.message)
                else -> //未知错误
                    ex = ApiException(UNKNOWN, "网络发生未知错误")
            }
            return ex
        }
    }
}
