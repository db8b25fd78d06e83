/*
 * Validates password strings with a regular expression.
 */
package com.pelratro.strong.learning.utils

import java.util.regex.Pattern

/**
 * 数据相关处理
 */
object DataUtils {
    /**
     * 是否密码正则匹配
     * 同时包含数字和字母(大小写都可以)
     * （长度为8-16）
     */
    fun isPassword(password:String) : Boolean{
        // The lookaheads reject strings made only of digits or only of letters. For example,
        // "abc12345" passes, while "12345678" and "abc_1234" fail.
        val passwordPattern = Pattern.compile("^(?![0-9]+\$)(?![a-zA-Z]+\$)[0-9A-Za-z]{8,16}\$")
        val matcher = passwordPattern.matcher(password)
        val pass = matcher.matches()
        loggerE("isPassword: 是否密码正则匹配$pass")
        return pass
    }


}
