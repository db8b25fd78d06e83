/*
 * Returns the whole response body as text and closes the body afterwards, even when reading fails.
 */
package com.pelratro.strong.learning.network.convert

import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Converter

class StringResponseBodyConverter : Converter<ResponseBody, String> {
    @Throws(IOException::class)
    override fun convert(value: ResponseBody?): String {
        try {
            // A null body gives the text "null", because toString() is called on the null result.
            return value?.string().toString()
        } finally {
            value?.close()
        }
    }
}
