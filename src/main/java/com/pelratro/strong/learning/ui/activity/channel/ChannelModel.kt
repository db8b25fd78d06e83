/*
 * Holds the LiveData for the channel screen and fetches channel and user data from the service as
 * RxJava streams. Each request turns its parameter map into JSON with Gson, passes through the
 * shared response transformer and scheduler setup, writes the result to LiveData and adds the
 * subscription to mDisposable. Errors are handled differently for each request: the channel list
 * falls back to an empty ChannelData, the category list posts null and user detail ignores them.
 */
package com.pelratro.strong.learning.ui.activity.channel

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.pelratro.strong.learning.extension.toDisposable
import com.pelratro.strong.learning.network.provider.SchedulerProvider
import com.pelratro.strong.learning.network.response.ResponseTransformer
import com.pelratro.strong.learning.ui.base.BaseViewModel
import com.pelratro.strong.learning.utils.loggerE

import android.util.Log

import com.pelratro.strong.learning.eventbus.EventBusUtils
import com.pelratro.strong.learning.ui.entity.EvenIntegralSore
import com.pelratro.strong.learning.utils.KVUtils

//频道列表
class ChannelModel : BaseViewModel() {
    var channelData = MutableLiveData<ArrayList<ChannelEntity>>()
    var channelListData = MutableLiveData<ChannelData>() //频道列表
    var channelCategoryListData = MutableLiveData<ArrayList<ChannelEntity>>() //频道目录列表

    fun getChannel(parame: Map<String, String>) {
        val disp = service.channelList(Gson().toJson(parame))
            .compose(ResponseTransformer.handleResult(this))
            .compose(SchedulerProvider.getInstance()?.applySchedulers())
            .subscribe({
                channelListData.value = it
            }, {
                // Observers still get a value on failure: a ChannelData built with 1 and an empty
                // list. The error message is logged only when one is present.
                channelListData.value = ChannelData(1, arrayListOf())
                getErrorMsg(it).errorMsg?.run {
                    loggerE(this)
                }
            })
        mDisposable.add(disp)
    }

    fun getChannelCategoryList(parame: Map<String, String>) {
        val disp = service.channelCategoryList(Gson().toJson(parame))
            .compose(ResponseTransformer.handleResult(this))
            .compose(SchedulerProvider.getInstance()?.applySchedulers())
            .subscribe({
                channelCategoryListData.value = it
            }, {
                // Observers of the category list must handle null as the failure signal.
                channelCategoryListData.value = null
            })
        mDisposable.add(disp)

    }

    fun getUserDetaill() {

        service.usersDetail()
            .compose(ResponseTransformer.handleResult(this))
            .compose(SchedulerProvider.getInstance()?.applySchedulers())
            .subscribe({
                // The profile is stored before the event is sent, so it is still saved if sending
                // the event throws; that exception is only logged.
                KVUtils.saveJsonObject("userinfo", it)
                try {
                    EventBusUtils.sendEvent(EvenIntegralSore(it.integralScore))
                }catch (e :Exception){
                    Log.e("UserPubliceModel",e.message +"发送个人积分信息报错")
                }
            },
                { })
            .toDisposable(mDisposable)
    }

}
