/*
 * Turns a stream of Response envelopes into a stream of their data and reports each outcome to a
 * view model. The handleResult method chains two functions. On an upstream error,
 * ErrorResumeFunction converts the throwable, posts an error record and re-emits the converted
 * exception. On each response, ResponseFunction posts a success record and emits the data.
 */
package com.pelratro.strong.learning.network.response

import com.pelratro.strong.learning.network.exception.ApiException
import com.pelratro.strong.learning.network.exception.CustomException
import com.pelratro.strong.learning.network.exception.ErrorData
import com.pelratro.strong.learning.ui.base.BaseViewModel
import com.pelratro.strong.learning.utils.KVUtils

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

/**
 *    desc   : 把返回的数据集中处理
 */
class ResponseTransformer {

    companion object {
        fun <T : Any> handleResult(VM: BaseViewModel): ObservableTransformer<Response<T>, T> {
            return ObservableTransformer {
                // Error handling sits before flatMap, so it covers only upstream failures. An
                // exception thrown inside ResponseFunction reaches the subscriber without being
                // converted or reported.
                it.onErrorResumeNext(ErrorResumeFunction(VM))
                    .flatMap(ResponseFunction(VM))
            }
        }

        /**
         * Prints the value together with its reified runtime class.
         */
        inline fun <reified T> getType(value: T) {
            println(value.toString() + " 的类型是 " + T::class.java.toString())
        }

        open class ErrorResumeFunction<T : Any>(VM: BaseViewModel) :
            io.reactivex.functions.Function<Throwable, ObservableSource<out Response<T>>> {

            var VM: BaseViewModel = VM

            override fun apply(t: Throwable): ObservableSource<out Response<T>> {

                val ex: ApiException = CustomException.handleException(t)
                //网络错误处理
                val errorMsg = VM.getErrorMsg(ex)
                //登录拦截
                if (errorMsg.errorCode == "00010401"){
                    KVUtils.saveData("isLogin",false)
                    KVUtils.saveData("token","")
                }
                VM.mOverRequest.postValue(errorMsg)
                // Downstream still receives a failure, now as the converted ApiException rather
                // than the original throwable.
                return Observable.error(ex)
            }
        }

        private class ResponseFunction<T : Any>(VM: BaseViewModel) : io.reactivex.functions.Function<Response<T>, ObservableSource<T>> {

            var VM: BaseViewModel = VM
            override fun apply(tResponse: Response<T>): ObservableSource<T> {
                //返回成功
                VM.mOverRequest.postValue(ErrorData("00000000","请求成功"))
                // Observable.just rejects null, so a missing data field is emitted as an empty
                // string cast to T.
                if (tResponse.data == null) {
                    return try {
                        Observable.just("" as T)
                    } catch (e: Exception) {
                        Observable.just(tResponse.data)
                    }
                }
                return Observable.just(tResponse.data)

            }
        }
    }


}
