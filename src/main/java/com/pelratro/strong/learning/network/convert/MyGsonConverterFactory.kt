/*
 * Retrofit factory that pairs each response type with its Gson adapter; request bodies fall
 * through to the base Factory, which returns null for them.
 */
package com.pelratro.strong.learning.network.convert

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * 用 Gson 解析响应体，交给 MyGsonResponseBodyConverter 先校验 code 再解析
 */
class MyGsonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        // The adapter matches the full generic type, so List<Foo> keeps Foo.
        val adapter = gson.getAdapter(TypeToken.get(type))
        return MyGsonResponseBodyConverter(gson, adapter)
    }

    companion object {
        fun create(): MyGsonConverterFactory {
            // Uses a default Gson with no custom settings.
            return create(Gson())
        }

        fun create(gson: Gson): MyGsonConverterFactory {
            return MyGsonConverterFactory(gson)
        }
    }
}
