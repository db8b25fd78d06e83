/*
 * Fetches certificate records, certificate types and name/level options from service, and sends
 * add and edit requests, publishing results into MutableLiveData fields for observers. Every
 * method builds the same chain: the service call, ResponseTransformer.handleResult with this
 * model, then the SchedulerProvider schedulers, then subscribe, and the subscription goes to
 * toDisposable with mDisposable. Each error callback is empty, so a failed request leaves its
 * LiveData unchanged.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.certificate

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData

import com.pelratro.strong.learning.extension.toDisposable
import com.pelratro.strong.learning.network.provider.SchedulerProvider
import com.pelratro.strong.learning.network.response.ResponseTransformer
import com.pelratro.strong.learning.ui.base.BaseViewModel
import com.pelratro.strong.learning.ui.entity.CertificateNameLevel
import com.pelratro.strong.learning.ui.entity.CertificateType

class CertificateModel : BaseViewModel() {

    /**
     * 获取证书类型
     */
    var certificateTypeData = MutableLiveData<List<CertificateType>>()

    /**
     * 获取证书名称和等级数据
     */
    var certificateNameLevelData = MutableLiveData<List<CertificateNameLevel>>()

    /**
     * 编辑证书数据
     */
    var editCertificateData = MutableLiveData<String>()

    /**
     * 获取证书列表
     */
    var certificateData = MutableLiveData<List<EntityCertificate>>()

    /**
     * 查询证书列表
     */
    @SuppressLint("CheckResult")
    fun queryCertificate() {
        // Results are assigned to value, which LiveData accepts only on the main thread, so this
        // callback must be delivered there.
        service.queryCertificate()
            .compose(ResponseTransformer.handleResult(this))
            .compose(SchedulerProvider.getInstance()?.applySchedulers())
            .subscribe({ data -> certificateData.value = data }
            ) { }.toDisposable(mDisposable)
    }

    /**
     * 获取证书类型
     */
    @SuppressLint("CheckResult")
    fun getCertificateType() {
        service.getCertificateType()
            .compose(ResponseTransformer.handleResult(this))
            .compose(SchedulerProvider.getInstance()?.applySchedulers())
            .subscribe({ data -> certificateTypeData.value = data }
            ) {}
            .toDisposable(mDisposable)
    }

    /**
     * 获取证书名称和等级
     */
    @SuppressLint("CheckResult")
    fun getCertificateNameLevel(id: Long) {
        // Each response replaces the whole list, so observers see the latest response rather than
        // a merge across ids.
        service.getCertificateNameLevel(id)
            .compose(ResponseTransformer.handleResult(this))
            .compose(SchedulerProvider.getInstance()?.applySchedulers())
            .subscribe({ certificateNameLevelData.value = it }) {}
            .toDisposable(mDisposable)
    }

    /**
     * 添加证书
     */
    @SuppressLint("CheckResult")
    fun addCertificate(data: EntityAddCertificate) {
        // Gson turns the entity into a JSON string. The returned String goes to
        // editCertificateData, which editCertificate also writes, so observers cannot tell an add
        // from an edit.
        service.addCertificate(gson.toJson(data))
            .compose(ResponseTransformer.handleResult(this))
            .compose(SchedulerProvider.getInstance()?.applySchedulers())
            .subscribe({ editCertificateData.value = it }) {}
            .toDisposable(mDisposable)
    }

    /**
     * 编辑证书
     */
    @SuppressLint("CheckResult")
    fun editCertificate(data:EntityEditCertificate) {
        service.editCertificate(gson.toJson(data))
            .compose(ResponseTransformer.handleResult(this))
            .compose(SchedulerProvider.getInstance()?.applySchedulers())
            .subscribe({ editCertificateData.value = it }) {}
            .toDisposable(mDisposable)
    }

}
