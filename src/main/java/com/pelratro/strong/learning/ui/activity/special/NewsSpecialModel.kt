/*
 * Loads one page of a special topic's news and publishes it through LiveData. getSpecialNews sends
 * mCurrent and mSize with the topic id. It unwraps the response and applies the shared schedulers.
 * Each successful page replaces mNewsLiveData's value.
 */
package com.pelratro.strong.learning.ui.activity.special

import androidx.lifecycle.MutableLiveData

import com.pelratro.strong.learning.extension.toDisposable
import com.pelratro.strong.learning.network.provider.SchedulerProvider
import com.pelratro.strong.learning.network.response.ResponseTransformer
import com.pelratro.strong.learning.ui.base.BaseViewModel
import com.pelratro.strong.learning.ui.entity.SpecialNews

import io.reactivex.functions.Consumer

class NewsSpecialModel : BaseViewModel() {
    /**
     * Page number sent with the request; it starts at 1 and nothing here advances it.
     */
    var mCurrent = 1

    var mSize = 10

    var mNewsLiveData = MutableLiveData<SpecialNews>()

    fun getSpecialNews(topicId: String) {
        service.getSpecialNews(topicId, mCurrent, mSize)
            .compose(ResponseTransformer.handleResult<SpecialNews>(this))
            .compose(SchedulerProvider.getInstance()?.applySchedulers())
            .subscribe(Consumer{
                mNewsLiveData.value = it
            }, Consumer {
            })
            .toDisposable(mDisposable)
    }
}
