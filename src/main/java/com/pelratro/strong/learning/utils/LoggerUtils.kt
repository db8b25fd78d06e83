/*
 * Builds a log tag from a caller's stack frame (class simple name, method, line) and sends
 * messages either through the Logger library (loggerE) or straight to android.util.Log under the
 * app prefix TAG (logEE). logEE splits long text into 3*1024-character pieces.
 */
package com.pelratro.strong.learning.utils

import android.util.Log
import com.orhanobut.logger.Logger

private const val TAG = "教培强安:"
/*
   自定义的打印日志，主要是为了在有大量日志信息时候，可以筛选到自己应用的日志
 */

fun generateTag(): String {
    // Index 3 assumes two frames between generateTag and the caller, as in loggerE(message) to
    // loggerE(tag, message), or logEE to logEETag.
    val caller = Throwable().stackTrace[3]
    val tag = caller.className
    val callerClazzName = tag.substring((tag.lastIndexOf(".") + 1))
    return String.format("%s.%s(L:%d)", callerClazzName, caller.methodName, caller.lineNumber)
}

fun loggerE(message: String) {
    loggerE("", message)
}

fun loggerE(tag: String, message: String) {
    Logger.e(generateTag() + tag + ">>:" + message)
}

fun logEE(m: String) {
}

// Adds one frame so that frame 3 in generateTag is the caller of logEE.
private fun logEETag(): String = generateTag()

fun logEE(tg: String, m: String) {

    val message = "->:" + m
    val tag = TAG + logEETag() + tg
    //  一次能打印的数据量大小
    var ps = 3 * 1024
    // A message of up to 3072 characters, counting the "->:" prefix, goes out in one call.
    if (message.length <= ps) {
        Log.e(tag, message)
        return
    }

    // 大于 3*1024 ，分段发送（有可能打印不完整）
    var rest = message
    // For example, 7000 characters are sent as 3072 and 3072 here, then the remaining 856 after
    // the loop.
    while (rest.length > ps) {
        val chunk = rest.substring(0, ps)
        rest = rest.substring(ps)
        Log.e(tag, chunk)
    }
    Log.e(tag, rest)
}
