/*
 * Base ViewModel holding the shared service, a Gson instance, an RxJava CompositeDisposable and
 * mOverRequest, the LiveData that BaseFragment observes for request results. getErrorMsg converts
 * a thrown error into ErrorData for posting there, and onCleared disposes pending subscriptions
 * when the ViewModel is destroyed.
 */
package com.pelratro.strong.learning.ui.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.pelratro.strong.learning.app.MyApplication
import com.pelratro.strong.learning.network.exception.ApiException
import com.pelratro.strong.learning.network.exception.ErrorData
import com.pelratro.strong.learning.network.exception.MyRunTimeException
import io.reactivex.disposables.CompositeDisposable

/**
 * ViewModel基类
 */
open class BaseViewModel : ViewModel(){
    val mTag: String = javaClass.simpleName
    var service = MyApplication.getService()
    var mOverRequest = MutableLiveData<ErrorData>()
    var gson = Gson()
    var mDisposable: CompositeDisposable = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        // Once disposed, any disposable added later is disposed at once instead of being held.
        mDisposable.clear()
        mDisposable.dispose()
    }

    open fun getErrorMsg(e: Throwable): ErrorData {
        // 从异常中获取错误信息
        return when (e) {
            is ApiException -> {
                ErrorData(e.code, e.displayMessage)
            }
            is MyRunTimeException -> {
                ErrorData(e.code, e.message)
            }
            else -> {
                // Every other exception type maps to code "99" with the generic mError text.
                ErrorData("99", mError)
            }
        }
    }

    companion object {
        const val mComplete = "完成"
        const val mShowLoading = "显示弹框"
        const val mNetworkConnect = "网络连接异常"
        const val mNotNetwork = "无网络"
        const val mError = "网络请求发生未知错误"
    }
}
