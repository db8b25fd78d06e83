/*
 * Serves the sign-in screens. Each method builds a request, mostly a JSON string made with gson,
 * and calls the matching service endpoint. The response passes through
 * ResponseTransformer.handleResult(this) and the shared scheduler transformer, and the outcome
 * lands on one of the LiveData fields. Every subscription is kept in mDisposable. signIn and
 * signature both publish to examSignInData, so an observer of that field cannot tell which call
 * finished.
 */
package com.pelratro.strong.learning.model

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.pelratro.strong.learning.extension.toDisposable
import com.pelratro.strong.learning.network.exception.ErrorData
import com.pelratro.strong.learning.network.provider.SchedulerProvider
import com.pelratro.strong.learning.network.response.ResponseTransformer
import com.pelratro.strong.learning.ui.base.BaseViewModel
import com.pelratro.strong.learning.ui.entity.BasicFileList
import com.pelratro.strong.learning.ui.entity.ExamSignInEntity
import com.pelratro.strong.learning.ui.entity.SignInFeedback
import com.pelratro.strong.learning.ui.entity.UpSiginature
import io.reactivex.disposables.Disposable

/**
 * 签到
 *
 * -- longitude    经度
 * -- latitude     纬度
 *
 */

class SiginModel : BaseViewModel() {
    //培训流程签到
    var trainSignLiveData: MutableLiveData<String> = MutableLiveData()

    //签到反馈
    var signInFeedbackLiveData: MutableLiveData<String> = MutableLiveData()

    //查询考试签到详情
    var examIsSignInLiveData: MutableLiveData<ExamSignInEntity> = MutableLiveData()

    //考试签到
    var examSignInData: MutableLiveData<String> = MutableLiveData()

    //上传数字签名
    var signatureData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Only queryExamSignInDetails writes here, with the error mapped by getErrorMsg; the other
     * calls log failures or ignore them.
     */
    var examIsSignInErrorLiveData: MutableLiveData<ErrorData> = MutableLiveData()

    /**
     * 提交签到反馈
     */
    fun cmsSignInFeedback(planId: Long, userId: Long, remark: String, type: Int, basicFileList: List<BasicFileList>) {
        // The whole feedback, attachments included, is serialized into one JSON string body.
        val json = gson.toJson(SignInFeedback(planId, userId, remark, type, basicFileList))
        // A success sets only an empty string, so observers learn that the feedback went through,
        // not what the server returned. A failure leaves signInFeedbackLiveData untouched.
        val disposable: Disposable = service.cmsSignInFeedback(json)
                .compose(ResponseTransformer.handleResult(this))
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe({
                    //获取网络返回的数据
                    signInFeedbackLiveData.value = ""
                }, {

                })
        toDisposable(disposable, mDisposable)
    }

    /**
     * 培训签到
     * id   培训计划id
     * longitude    经度
     * latitude     纬度
     */
    fun trainPlanStaffSign(id: Long, longitude: Double, latitude: Double) {
        // Values go as strings and linkedMapOf keeps insertion order, so id 12 at longitude 116.4,
        // latitude 39.9 serializes as {"id":"12","longitude":"116.4","latitude":"39.9"}.
        val json = gson.toJson(linkedMapOf("id" to id.toString(), "longitude" to longitude.toString(), "latitude" to latitude.toString()))
        val disposable: Disposable = service.trainPlanStaffSign(json)
                .compose(ResponseTransformer.handleResult(this))
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe({
                    //获取网络返回的数据
                    trainSignLiveData.value = ""
                }, {
                    // Failures are only logged under mTag; trainSignLiveData stays unchanged, so
                    // the screen gets no signal of the failure.
                    Log.e(mTag, it.toString())
                })
        toDisposable(disposable, mDisposable)
    }

    /**
     * 查询考试签到详情
     */
    fun queryExamSignInDetails(planId: Long) {
        // The plan id goes to the service directly, with no JSON body, and the resulting
        // ExamSignInEntity is published as it arrives.
        val disposable: Disposable = service.queryExamSignInDetails(planId)
                .compose(ResponseTransformer.handleResult(this))
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe({
                    //获取网络返回的数据
                    examIsSignInLiveData.value = it
                }, {
                    // The error goes to its own field, so the screen handles failures apart from
                    // examIsSignInLiveData.
                    examIsSignInErrorLiveData.value = getErrorMsg(it)
                    Log.e(mTag, it.toString())
                })
        toDisposable(disposable, mDisposable)
    }

    /**
     * 签到
     */
    fun signIn(planId: Long, longitude: Double, latitude: Double) {
        // This is the same string-valued map as in trainPlanStaffSign, but the id is keyed planId
        // and the order is latitude, planId, longitude.
        val json = gson.toJson(linkedMapOf("latitude" to latitude.toString(), "planId" to planId.toString(), "longitude" to longitude.toString()))
        val disposable: Disposable = service.signIn(json)
                .compose(ResponseTransformer.handleResult(this))
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe({
                    //获取网络返回的数据
                    examSignInData.value = it
                }, {
                    Log.e(mTag, it.toString())
                })
        toDisposable(disposable, mDisposable)
    }

    /**
     * 上传签名
     */
    fun signature(planId: Long, basicFileList: List<BasicFileList>) {
        // Posts the signature files for the plan. Its success writes examSignInData, the same
        // field signIn uses, rather than signatureData.
        val json = gson.toJson(UpSiginature(planId, basicFileList))
        val disposable: Disposable = service.signature(json)
                .compose(ResponseTransformer.handleResult(this))
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe({
                    //获取网络返回的数据
                    examSignInData.value = it
                }, {
                    Log.e(mTag, it.toString())
                })
        toDisposable(disposable, mDisposable)
    }
}
