package com.pelratro.strong.learning.utils

/**
 * 以扩展方式打印日志："内容".loggerE()
 * Calls loggerE(tag, message) directly, so generateTag's frame 3 is still the caller.
 */
fun String.loggerE() {
    loggerE("", this)
}
