/*
 * Each method issues one service call through the shared result and scheduler chain, then writes
 * the result into its own LiveData for the message screens to observe. Subscriptions are added to
 * mDisposable. Only the session list reacts to errors; other failures leave their LiveData
 * unchanged.
 */
package com.pelratro.strong.learning.model

import androidx.lifecycle.MutableLiveData
import com.pelratro.strong.learning.extension.toDisposable
import com.pelratro.strong.learning.network.provider.SchedulerProvider
import com.pelratro.strong.learning.network.response.ResponseTransformer
import com.pelratro.strong.learning.ui.base.BaseViewModel
import com.pelratro.strong.learning.ui.entity.MsgHistory
import com.pelratro.strong.learning.ui.entity.MsgSessionsHistory

/**
 * 消息：会话列表、会话消息历史、设为已读、未读数量
 */
class MessageModel : BaseViewModel() {
    var msgSessionsData = MutableLiveData<List<MsgSessionsHistory>>()
    var msgHistoryData = MutableLiveData<MsgHistory>()
    var setReadData = MutableLiveData<String>()
    var unReadMsgCountData = MutableLiveData<Int>()

    fun getMsgUserSessionsHistory() {
        service.getMsgUserSessionsHistory()
            .compose(ResponseTransformer.handleResult(this))
            .compose(SchedulerProvider.getInstance()?.applySchedulers())
            .subscribe({
                msgSessionsData.value = it
            }, {
                // On failure the session list becomes empty instead of keeping old items.
                msgSessionsData.value = arrayListOf()
            }).toDisposable(mDisposable)
    }

    fun getMyMsgHistory(id: Long, lastTagId: String) {
        service.getMyMsgHistory(id, lastTagId)
            .compose(ResponseTransformer.handleResult(this))
            .compose(SchedulerProvider.getInstance()?.applySchedulers())
            .subscribe({
                // Replaces the whole history value; any merging with earlier results is left to
                // observers.
                msgHistoryData.value = it
            }, {
            }).toDisposable(mDisposable)
    }

    fun setRead(id: Long) {
        val params = mutableMapOf<String, Any>()
        // Gson serializes this as a one-key object, for example id 42 gives {"id":42}.
        params["id"] = id
        service.setRead(gson.toJson(params))
            .compose(ResponseTransformer.handleResult(this))
            .compose(SchedulerProvider.getInstance()?.applySchedulers())
            .subscribe({
                setReadData.value = it
            }, {
            }).toDisposable(mDisposable)
    }

    fun getunReadMsgCount() {
        // Each call refetches the count, and observers see every result, even an unchanged one.
        service.getUnReadMsgCount()
            .compose(ResponseTransformer.handleResult(this))
            .compose(SchedulerProvider.getInstance()?.applySchedulers())
            .subscribe({
                unReadMsgCountData.value = it
            }, {
            }).toDisposable(mDisposable)
    }
}
