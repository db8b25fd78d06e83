/*
 * Downloads an apk to app storage on a new background thread and reports start, percentage, finish
 * and failure to a listener. Every callback after onStart is posted to the main thread. The saved
 * path is also written to key-value storage.
 */
package com.pelratro.strong.learning.download

import android.content.Context
import android.os.Environment
import android.os.Handler
import android.os.Looper
import com.pelratro.strong.learning.common.MMKVConst
import com.pelratro.strong.learning.utils.KVUtils
import java.io.File
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 下载新版本 apk，进度与结果在主线程回调
 */
object DownloadAppUtils {

    private val client = OkHttpClient()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun download(url: String, context: Context, listener: UpdateDownloadListener) {
        // Falls back to the cache dir when external storage is not available.
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: context.cacheDir
        val file = File(dir, "app_${System.currentTimeMillis()}.apk")
        // Runs on the caller's thread, before the request starts.
        listener.onStart()
        Thread {
            try {
                val response = client.newCall(Request.Builder().url(url).build()).execute()
                response.use {
                    val body = it.body
                    if (!it.isSuccessful || body == null) throw IOException("下载失败：${it.code}")
                    // contentLength is -1 when the size is unknown, and then no progress is
                    // reported.
                    val total = body.contentLength()
                    var lastProgress = -1
                    dir.mkdirs()
                    body.byteStream().use { input ->
                        file.outputStream().use { output ->
                            input.copyToWithProgress(output) { current ->
                                if (total > 0) {
                                    // Long math avoids overflow: 5,000,000 of 20,000,000 bytes
                                    // gives 25.
                                    val progress = (current * 100 / total).toInt()
                                    // Posting only when the percent changes caps the progress
                                    // posts at about 101.
                                    if (progress != lastProgress) {
                                        lastProgress = progress
                                        mainHandler.post { listener.onDownload(progress) }
                                    }
                                }
                            }
                        }
                    }
                }
                // 记录安装包路径，下次检查更新时删除旧包
                KVUtils.saveData(MMKVConst.APKFILEPATH, file.absolutePath)
                mainHandler.post { listener.onFinish(file.absolutePath) }
            } catch (e: Exception) {
                // Removes any partial file before reporting the error.
                file.delete()
                mainHandler.post { listener.onError(e) }
            }
        }.start()
    }
}
