/*
 * Initializes process-wide libraries at start-up and keeps app-wide state in the companion object.
 * onCreate saves the application context, then sets up MMKV storage, a debug-only Logger adapter,
 * JPush and the WeChat API, in that order. mContext and api are lateinit, so reading either before
 * onCreate runs throws. The other companion fields get their defaults when the companion loads:
 * sid takes the clock at that moment and userId starts at 0.
 */
package com.pelratro.strong.learning.app

import android.app.Application
import android.content.Context
import cn.jpush.android.api.JPushInterface
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.pelratro.strong.learning.BuildConfig
import com.pelratro.strong.learning.network.ApiService
import com.pelratro.strong.learning.network.ServiceCreator
import com.pelratro.strong.learning.ui.floatingvoice.FloatingServiceConnection
import com.pelratro.strong.learning.ui.floatingvoice.PlayInterface
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV

/**
 * 应用入口：初始化存储、日志、推送和微信（下载库在首次使用时自行初始化）
 */
class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        mContext = applicationContext
        MMKV.initialize(this)
        Logger.addLogAdapter(object : AndroidLogAdapter() {
            // Checked on each log call, so release builds keep the adapter but print nothing.
            override fun isLoggable(priority: Int, tag: String?): Boolean = BuildConfig.DEBUG
        })
        JPushInterface.setDebugMode(BuildConfig.DEBUG)
        JPushInterface.init(this)
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true)
        // The handle is registered with the same app id it was created with before anything uses
        // it.
        api.registerApp(WX_APP_ID)
    }

    companion object {
        const val WX_APP_ID = "YOUR_WX_APP_ID"

        lateinit var mContext: Context

        lateinit var api: IWXAPI

        /**
         * 接口服务，所有请求共用
         */
        @JvmField
        var service: ApiService = ServiceCreator.create(ApiService::class.java)

        /**
         * 本次启动的会话 id，随请求头 sid 发送
         */
        @JvmField
        var sid: Long = System.currentTimeMillis()

        /**
         * 当前登录用户 id
         */
        @JvmField
        var userId: Long = 0

        /**
         * 音频播放控制，PlayService 绑定后赋值
         */
        @JvmField
        var musicControl: PlayInterface? = null

        var floatingConn: FloatingServiceConnection? = null

        /**
         * 枚举数据是否已加载
         */
        var enumsIsLoad = false

        fun getService(): ApiService = service

        fun getSid(): Long = sid

        fun getUserId(): Long = userId

        fun setUserId(id: Long) {
            userId = id
        }

        fun getMusicControl(): PlayInterface? = musicControl
    }
}
