/*
 * Loads enum dictionaries for the feedback form and submits feedback or contributions. Each call
 * runs through the same RxJava chain of result handling and scheduling, then writes into LiveData
 * observed by the screen. Each subscription joins the base class's mDisposable. Errors are
 * swallowed, so a failed call leaves the LiveData untouched.
 */
package com.pelratro.strong.learning.model

import androidx.lifecycle.MutableLiveData
import com.pelratro.strong.learning.extension.toDisposable
import com.pelratro.strong.learning.network.provider.SchedulerProvider
import com.pelratro.strong.learning.network.response.ResponseTransformer
import com.pelratro.strong.learning.ui.activity.myInfo.entity.Contribute
import com.pelratro.strong.learning.ui.base.BaseViewModel
import com.pelratro.strong.learning.ui.entity.BasicFileList
import com.pelratro.strong.learning.ui.entity.FeadBackEnum
import com.pelratro.strong.learning.ui.entity.Feedback

/**
 * 意见反馈 / 我要投稿
 */
class FeedBackViewModel : BaseViewModel() {

    /**
     * 反馈类型
     */
    private val typeEunmData = MutableLiveData<List<FeadBackEnum>>()

    /**
     * 业务场景
     */
    private val businessScenarioEunmData = MutableLiveData<List<FeadBackEnum>>()

    /**
     * 意见反馈
     */
    private val feedbackData = MutableLiveData<String?>()

    /**
     * 投稿
     */
    var contributeData = MutableLiveData<String?>()

    /**
     * Returns the mutable instance itself, so observers and any writer share one object.
     */
    fun getTypeEunmData(): MutableLiveData<List<FeadBackEnum>> = typeEunmData

    fun getBusinessScenarioEunmData(): MutableLiveData<List<FeadBackEnum>> = businessScenarioEunmData

    fun getFeedbackData(): MutableLiveData<String?> = feedbackData

    /**
     * 枚举字典，按枚举名发到对应的数据
     */
    fun getEnum(enumsName: String) {
        // Both enum lists come from this one request; the name decides which LiveData receives the
        // result.
        service.getEnum(enumsName)
                .compose(ResponseTransformer.handleResult(this))
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe(
                        {
                            // Only this exact name fills the business scenario list; any other
                            // name, such as a type enum, goes to the type list.
                            if (enumsName == "EnumFeedbackBusinessScenario") {
                                businessScenarioEunmData.value = it
                            } else {
                                typeEunmData.value = it
                            }
                        },
                        { }
                ).toDisposable(mDisposable)
    }

    /**
     * 意见反馈
     */
    fun feedback(type: Int, businessScenario: String, remark: String, basicFileList: List<BasicFileList>) {
        // The file list is copied into a MutableList for Feedback, and the whole object is sent as
        // a JSON string, which StringRequestBodyConverter posts as application/json.
        val request = gson.toJson(Feedback(type, businessScenario, remark, basicFileList.toMutableList()))
        service.feedback(request)
                .compose(ResponseTransformer.handleResult(this))
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe(
                        {
                            feedbackData.value = it
                        },
                        { }
                ).toDisposable(mDisposable)
    }

    /**
     * 投稿
     */
    fun contribute(title: String, remark: String, basicFileList: List<BasicFileList>) {
        // Same shape as feedback, with a title instead of type and scenario.
        val request = gson.toJson(Contribute(title, remark, basicFileList.toMutableList()))
        service.contribute(request)
                .compose(ResponseTransformer.handleResult(this))
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe(
                        {
                            // contributeData is a public var, so screens observe it directly
                            // rather than through a getter.
                            contributeData.value = it
                        },
                        { }
                ).toDisposable(mDisposable)
    }
}
