/*
 * Checks the code field of a JSON response and parses the full body into the requested type only
 * when that code is the success code.
 */
package com.pelratro.strong.learning.network.convert

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.pelratro.strong.learning.network.exception.MyRunTimeException
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import okhttp3.ResponseBody
import retrofit2.Converter

class MyGsonResponseBodyConverter<T>(private val gson: Gson, private val adapter: TypeAdapter<T>) :
    Converter<ResponseBody, T> {

    @Throws(IOException::class)
    override fun convert(value: ResponseBody): T {


        // The body stream can be read only once, so it is buffered as a string and reused for both
        // the code check and the typed parse.
        val response = value.string()
        val baseResult = gson.fromJson(response, BaseResult::class.java)
        // Any other code, such as "20001", becomes a MyRunTimeException carrying the server's msg
        // and code, after the body is closed.
        if (baseResult.code != "00000000"){
            value.close()
            throw MyRunTimeException(baseResult.msg, baseResult.code)
        }

        val inputStream = ByteArrayInputStream(response.toByteArray(charset("UTF-8")))
        val reader = InputStreamReader(inputStream, StandardCharsets.UTF_8)
        val jsonReader = gson.newJsonReader(reader)
        return try {
            adapter.read(jsonReader)
        } finally {
            value.close()
        }
    }
}
