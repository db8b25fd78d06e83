/*
 * Server result codes kept as strings, so the leading zeros in SUCCESS "00000000" and TOKEN
 * "00010401" count and comparison must be by string.
 */
package com.pelratro.strong.learning.common

interface RequestCode {
    companion object{


         const val   NONE  = "-1"
         const val   SUCCESS = "00000000"
         const val   FORBIDDEN = "400" // ：权限不足.
         const val   UNREGISTERED = "803" //：用户未登录
         const val   ILLEGAL_ARGUMENT_ERROR = "800" //：请求参数错误问题
         const val   REQUEST_BODY_ERROR = "900" // ：非json结构异常
         const val   FAILURE = "99999999" //：未知问题
         const val   SERVICE_EXCEPTION = "9999" //:服务异常操作
         const val   TOKEN = "00010401"
    }
}
