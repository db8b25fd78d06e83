/*
 * Callbacks a download reports through: start, progress, finished path, or failure.
 */
package com.pelratro.strong.learning.download

/**
 * 下载回调
 */
interface UpdateDownloadListener {

    fun onStart()

    fun onDownload(progress: Int)

    fun onFinish(downloadPath: String)

    fun onError(e: Throwable)
}
