/*
 * Turns a String argument into a request body unchanged.
 */
package com.pelratro.strong.learning.network.convert

import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Converter

/**
 * 请求体按 UTF-8 的 JSON 文本发送
 */
class StringRequestBodyConverter : Converter<String, RequestBody> {
    @Throws(IOException::class)
    override fun convert(value: String): RequestBody {
        // For example, {"id":1} is sent as those bytes with a JSON content type.
        return value.toRequestBody("application/json; charset=UTF-8".toMediaType())
    }
}
