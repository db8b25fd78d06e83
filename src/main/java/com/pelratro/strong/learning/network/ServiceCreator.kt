/*
 * Builds one shared OkHttp client and Retrofit instance, and hands out service implementations
 * from that Retrofit instance. Each request passes through the header, parameter and logging
 * interceptors in that order. Responses are turned into objects by the converter factories, which
 * are tried in the order they were registered. The base addresses live in mutable fields, but the
 * Retrofit instance reads BASE_URL only once, when the object is first initialised.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.pelratro.strong.learning.network

import com.pelratro.strong.learning.app.MyApplication
import com.pelratro.strong.learning.network.convert.MyGsonConverterFactory
import com.pelratro.strong.learning.network.convert.StringConverterFactory
import com.pelratro.strong.learning.utils.GlobalUtil
import com.pelratro.strong.learning.utils.KVUtils
import java.io.IOException
import java.util.Date
import java.util.concurrent.TimeUnit
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object ServiceCreator {

    const val DEBUG_BASE_URL = "http://192.168.0.67:8212/"
    const val DEBUG_BASE_HI = "http://192.168.0.67:8213/"
    const val RELEASE_TEST_BASE_URL = "https://service.example:8113/"
    const val RELEASE_TEST_BASE_HI = "https://service.example:8113/"
    const val RELEASE_BASE_URL = "https://service.example:8213/"
    const val RELEASE_BASE_HI = "https://service.example:8213/"
    /**
     * The builder captures this value during object initialisation, which runs on the first access
     * to any member. A later assignment therefore leaves the Retrofit base address unchanged.
     */
    var BASE_URL = RELEASE_BASE_URL
    var BASE_HI = RELEASE_BASE_HI
    /**
     * ImageURL and BASE_H5 are derived from BASE_HI once, at initialisation, so reassigning
     * BASE_HI afterwards does not update them.
     */
    var ImageURL = BASE_HI + "path/"
    var BASE_H5 = BASE_HI + "h5/#/"

    /**
     * Each timeout is 10 seconds. Application interceptors run in the order they were added, so
     * the logging interceptor sees the headers already set. The builder is passed through
     * RetrofitUrlManager before build().
     */
    private val httpClient: OkHttpClient = RetrofitUrlManager.getInstance().with(OkHttpClient.Builder()
        .readTimeout(10000, TimeUnit.MILLISECONDS)
        .writeTimeout(10000, TimeUnit.MILLISECONDS)
        .connectTimeout(10000, TimeUnit.MILLISECONDS)
        .addInterceptor(HeaderInterceptor())
        .addInterceptor(BasicParamsInterceptor())
        .addInterceptor(LoggingInterceptor()))
        .build()


    // 这里使用Gson转换器
    private val builder: Retrofit.Builder = retrofit2.Retrofit.Builder()
        .baseUrl(BASE_URL)
        .client(httpClient)
        .addConverterFactory(ScalarsConverterFactory.create())//String解析
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(MyGsonConverterFactory.create())
        .addConverterFactory(StringConverterFactory.create())

    /**
     * Retrofit asks converter factories in registration order and uses the first one that returns
     * a converter. Scalars therefore handle String and primitive bodies before the Gson factory,
     * and the string factory is reached only for types the earlier factories decline.
     */
    private val retrofit: Retrofit = builder.build()

    fun <T> create(serviceClass: Class<T>): T {
        return retrofit.create(serviceClass)
    }

    class BasicParamsInterceptor : Interceptor {

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val modifiedUrl = request.url().newBuilder().build()
            val modifiedRequest = request.newBuilder()
                .url(modifiedUrl)
                .method(request.method(), request.body()).build()
            return chain.proceed(modifiedRequest)
        }
    }

    class HeaderInterceptor : Interceptor {
        /**
         * header() replaces any existing value with the same name. Every value, including the
         * stored token and sid, is read again on each request, so changes take effect on the next
         * call.
         */
        override fun intercept(chain: Interceptor.Chain): Response {
            val builder = chain.request().newBuilder()
            builder.header("User-Agent", "Android")
            builder.header("If-Modified-Since", Date().toString())
            builder.header("Authorization", KVUtils.getData("token", ""))
            builder.header("mid", GlobalUtil.getMid())
            builder.header("os", "android")
            builder.header("cv", GlobalUtil.getAppVersionName())
            builder.header("sid", MyApplication.sid.toString())
            return chain.proceed(builder.build())
        }
    }




}
