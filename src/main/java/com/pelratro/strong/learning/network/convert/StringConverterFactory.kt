/*
 * Supplies string converters for every request and response type, ignoring the type and
 * annotations. create() is the only way to get an instance.
 */
package com.pelratro.strong.learning.network.convert

import java.lang.reflect.Type
import retrofit2.Converter
import retrofit2.Retrofit

class StringConverterFactory private constructor() : Converter.Factory() {

    /**
     * Because it accepts any type, it only takes effect for types that the factories registered
     * before it decline.
     */
    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): StringResponseBodyConverter {
        return StringResponseBodyConverter()
    }

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>, retrofit: Retrofit): StringRequestBodyConverter {
        return StringRequestBodyConverter()
    }
    companion object {
        fun create(): StringConverterFactory {
            return StringConverterFactory()
        }
    }
}
