/*
 * Requests adding, removing and listing favorites and reading browsing history through service,
 * and publishes each decoded result into one of three LiveData fields for observers. Every call
 * runs the same chain: the response passes through ResponseTransformer.handleResult with this
 * model, schedulers from SchedulerProvider are applied, and the subscription is handed to
 * mDisposable. Error callbacks are empty, so a failed request leaves its LiveData unchanged.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.collect

import androidx.lifecycle.MutableLiveData
import com.pelratro.strong.learning.extension.toDisposable
import com.pelratro.strong.learning.network.provider.SchedulerProvider
import com.pelratro.strong.learning.network.response.ResponseTransformer
import com.pelratro.strong.learning.ui.activity.myInfo.entity.CollectEntity
import com.pelratro.strong.learning.ui.activity.myInfo.entity.HistoryEntity
import com.pelratro.strong.learning.ui.base.BaseViewModel
import io.reactivex.disposables.Disposable

class CollectModel : BaseViewModel() {
    /**
     * Receives the results of both collect and cancelCollect, so an observer cannot tell from the
     * value alone which call produced it.
     */
    var collectLiveData = MutableLiveData<String>()
    var collectListData = MutableLiveData<CollectEntity>()      //收藏列表
    var historyData = MutableLiveData<HistoryEntity>()

    /**
     * 收藏
     * @param id 文章ID
     * @param code 收藏类型
     **/
    fun collect(id: String, code: String) {
        val disposable: Disposable
                = service.collect(id, code)
            .compose(ResponseTransformer.handleResult(this))
            .compose(SchedulerProvider.getInstance()?.applySchedulers())
            .subscribe({ collectLiveData.value = it }, {})
        disposable.toDisposable(mDisposable)
    }

    /**
     * 取消收藏
     * @param ids 文章ID
     * @param sourceType 收藏类型
     **/
    fun cancelCollect(ids: List<Long>, sourceType: String) {
        // The list is sent as Kotlin's text rendering, so listOf(3L, 7L) becomes "[3, 7]".
        val disposable = service.cancelCollect(ids.toString(), sourceType)
            .compose(ResponseTransformer.handleResult(this))
            .compose(SchedulerProvider.getInstance()?.applySchedulers())
            .subscribe({ collectLiveData.value = it }, {})
        disposable.toDisposable(mDisposable)
    }

    /**
     * 查询收藏列表
     * @param behaviorType 收藏类型
     * @param map 条件
     **/
    fun queryCollect(behaviorType: String, map: Map<String, Any?>) {
        // The conditions are sent in Kotlin's map text form, such as {page=1}, not as the JSON
        // built in getUserBehaviorLogs.
        val disposable = service.queryCollects(behaviorType, map.toString())
            .compose(ResponseTransformer.handleResult(this))
            .compose(SchedulerProvider.getInstance()?.applySchedulers())
            .subscribe({ collectListData.value = it }, {})
        disposable.toDisposable(mDisposable)
    }

    /**
     * 查询浏览数据
     * @param behaviorType 浏览类型
     * @param map 条件
     */
    fun getUserBehaviorLogs(behaviorType: String, map: Map<String, Any>) {
        // Gson serializes the conditions as JSON, so mapOf("page" to 1) becomes {"page":1}.
        val string = gson.toJson(map)
        val disposable = service.getUserBehaviorLogs(behaviorType, string)
            .compose(ResponseTransformer.handleResult(this))
            .compose(SchedulerProvider.getInstance()?.applySchedulers())
            .subscribe({ historyData.value = it }, {})
        disposable.toDisposable(mDisposable)
    }
}
