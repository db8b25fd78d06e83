/*
 * Logs each HTTP exchange as it passes through the OkHttp interceptor chain. Before the call it
 * writes the method, URL and headers, then it times chain.proceed. Afterwards it buffers the whole
 * response body, unzips a copy when Content-Encoding is gzip, and logs it as UTF-8 text. The
 * response is returned unchanged. A separate helper checks connectivity by running a ping.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.pelratro.strong.learning.network

import android.content.Context
import android.net.ConnectivityManager

import com.orhanobut.logger.Logger
import com.pelratro.strong.learning.app.MyApplication
import com.pelratro.strong.learning.utils.loggerE

import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor

import okio.Buffer
import okio.GzipSource

class LoggingInterceptor : Interceptor {

    private val UTF8 = Charset.forName("UTF-8")

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {

        val requestLog: String

        val request = chain.request()

        var requestStartMessage = ("请求参数:\n"
                + request.method()
                + '\n'.toString() + request.url()
                + "\n requestHeaders:")

        val headers = request.headers()
        val count = headers.size()
        for (i in 0 until count) {
            requestStartMessage = requestStartMessage + '\n'.toString() + headers.name(i) + ": " + headers.value(i)
        }
        requestLog = requestStartMessage

        loggerE(requestLog)

        val startNs = System.nanoTime()

        val response: okhttp3.Response
        try {
            response = chain.proceed(request)
        } catch (e: Exception) {
            Logger.e("<-- HTTP FAILED \u8bf7\u6c42\u5931\u8d25: $e")
            // The exception is rethrown after logging, so the caller still receives the failure.
            throw e
        }

        val endNs = System.nanoTime()
        val tookMs = TimeUnit.NANOSECONDS.toMillis(endNs - startNs)

        loggerE("Request Time \u8bf7\u6c42\u8017\u65f6:$tookMs")

        if (response != null) {
            val responseBody = response.body()

            if (responseBody != null) {
                val source = responseBody.source()
                // Requesting Long.MAX_VALUE loads the whole body into the source buffer, so
                // reading it here does not consume what the caller reads later.
                source.request(java.lang.Long.MAX_VALUE) // Buffer the entire body.
                var buffer: Buffer? = source.buffer()

                var gzippedLength: Long? = null
                if ("gzip".equals(response.headers()["Content-Encoding"], ignoreCase = true)) {
                    gzippedLength = buffer!!.size()
                    var gzippedResponseBody: GzipSource? = null
                    try {
                        // A clone is decompressed, leaving the gzipped bytes in the source buffer;
                        // buffer is then replaced by the unzipped copy.
                        gzippedResponseBody = GzipSource(buffer.clone())
                        buffer = Buffer()
                        buffer.writeAll(gzippedResponseBody)
                    } finally {
                        gzippedResponseBody?.close()
                    }
                }

                // Logging from clone() leaves the buffer intact. A non-text body is still decoded
                // as UTF-8.
                loggerE("response: " + response + " responseBody" + buffer!!.clone().readString(UTF8))
            }
        }

        return response
    }

    /**
     * 判断网络是否可用
     */
    fun netWorkIsEnable(): Boolean {
        val connectivityManager = MyApplication.mContext.applicationContext
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        var p: Process? = null
        try {
            // This blocks the calling thread until a single ping exits. The method returns true
            // only when there is an active network and the ping exits with status 0.
            p = Runtime.getRuntime().exec("/system/bin/ping -c 1 202.108.22.5")
            val status = p.waitFor()
            if (connectivityManager?.activeNetworkInfo != null && status == 0) {
                return true
            } else
                return false
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        } catch (e: InterruptedException) {
            e.printStackTrace()
            // Restores the interrupt flag, which is cleared when waitFor throws, so callers can
            // still see the interruption.
            Thread.currentThread().interrupt()
            return false
        } finally {
            p?.destroy()
        }

    }
}
