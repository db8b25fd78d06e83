/*
 * Hashes the UTF-8 bytes of a string with MD5 or SHA-256 through MessageDigest and returns
 * lowercase hex.
 */
package com.pelratro.strong.learning.utils

import java.security.MessageDigest

/**
 * 摘要工具：结果为小写十六进制字符串，文本按 UTF-8 编码
 */
object MessageDigestUtils {

    fun encodeMD5(text: String): String {
        return digest("MD5", text)
    }

    fun sha256(text: String): String {
        return digest("SHA-256", text)
    }

    private fun digest(algorithm: String, text: String): String {
        val bytes = MessageDigest.getInstance(algorithm).digest(text.toByteArray(Charsets.UTF_8))
        val builder = StringBuilder(bytes.size * 2)
        for (b in bytes) {
            // and 0xff turns a negative byte such as -1 into 255, which prints as ff.
            builder.append(String.format("%02x", b.toInt() and 0xff))
        }
        return builder.toString()
    }
}
