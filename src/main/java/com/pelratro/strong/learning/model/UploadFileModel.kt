/*
 * Uploads a caller-built request body to one of two endpoints and publishes the result on
 * LiveData: uploadFile yields a URL string and uploadFilePath yields an UploadFile entity. Both
 * pass through the shared result and scheduler transformers and keep their subscription in
 * mDisposable.
 */
package com.pelratro.strong.learning.model

import androidx.lifecycle.MutableLiveData
import com.pelratro.strong.learning.extension.toDisposable
import com.pelratro.strong.learning.network.provider.SchedulerProvider
import com.pelratro.strong.learning.network.response.ResponseTransformer
import com.pelratro.strong.learning.ui.base.BaseViewModel
import com.pelratro.strong.learning.ui.entity.UploadFile
import io.reactivex.disposables.Disposable
import okhttp3.RequestBody

class UploadFileModel : BaseViewModel() {
    var uploadFileUrl: MutableLiveData<String> = MutableLiveData()

    var uploadFilePath: MutableLiveData<UploadFile> = MutableLiveData()
    /**
     * 上传文件，返回文件地址
     */
    fun uploadFile(requestBody: RequestBody) {
        // The RequestBody is sent as the caller built it. A failure is swallowed, so uploadFileUrl
        // never updates for it.
        val disposable: Disposable = service.uploadFile(requestBody)
                .compose(ResponseTransformer.handleResult(this))
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe({
                    uploadFileUrl.value = it
                }, {

                })
        toDisposable(disposable, mDisposable)
    }

    /**
     * 上传文件
     */
    fun uploadFilePath(requestBody: RequestBody) {
        // Same flow as uploadFile. The method shares its name with the uploadFilePath field, which
        // Kotlin allows because functions and properties are separate.
        val disposable: Disposable = service.uploadFilePath(requestBody)
                .compose(ResponseTransformer.handleResult(this))
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe({
                    uploadFilePath.value = it
                }, {

                })
        toDisposable(disposable, mDisposable)
    }
}
