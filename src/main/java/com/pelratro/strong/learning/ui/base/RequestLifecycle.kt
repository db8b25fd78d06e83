package com.pelratro.strong.learning.ui.base

/**
 * Callbacks for the start, failure and end of a request.
 */
interface RequestLifecycle {
    /**
     * 请求结束
     */
    fun loadFinished()

    /**
     * 网络请求接口(失败)
     * @param msg String 错误信息
     */
    fun loadFailed(msg: String)

    /**
     * 请求开始
     *
     */
    fun startLoading()

}
