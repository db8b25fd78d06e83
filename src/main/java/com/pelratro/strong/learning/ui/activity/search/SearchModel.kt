/*
 * Keeps the search history as one comma-joined string under "Search_History_Record", newest entry
 * first, and publishes it through searchRecordLiveData. It also fetches suggestions and search
 * results from the service and posts them to their LiveData, with paging taken from mCurrentSearch
 * and mSize.
 */
package com.pelratro.strong.learning.ui.activity.search

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.pelratro.strong.learning.extension.toDisposable
import com.pelratro.strong.learning.network.provider.SchedulerProvider
import com.pelratro.strong.learning.network.response.ResponseTransformer
import com.pelratro.strong.learning.ui.base.BaseViewModel
import com.pelratro.strong.learning.ui.entity.Information
import com.pelratro.strong.learning.utils.KVUtils

class SearchModel : BaseViewModel() {
    var mCurrentSearch = 1
    var mSize = 10

    var searchRecordLiveData = MutableLiveData<ArrayList<String>>()
    var searchSuggestLiveData = MutableLiveData<MutableList<String>>()
    var informationLiveData = MutableLiveData<Information>()

    /**
     * 获取搜索记录
     */
    fun getSearchRecord() {
        val arrayList = arrayListOf<String>()
        KVUtils.getData("Search_History_Record", "").let {
            // The check on an empty string means no saved history yields an empty list rather than
            // one blank entry.
            if (it.isNotEmpty()) {
                it.split(",").forEach { record ->
                    arrayList.add(record)
                }
            }
        }
        searchRecordLiveData.value = arrayList
    }

    /**
     * 保存搜索记录
     */
    fun saveSearch(record: String) {
        // Prepends without removing duplicates: saving "a" over "b,a" stores "a,b,a".
        if (record.isNotEmpty()) {
            KVUtils.getData("Search_History_Record", "").let {
                (if (it.isEmpty()) record else "$record,$it")
                    .apply {
                        KVUtils.saveData("Search_History_Record", this)
                    }
            }
        }
    }

    /**
     * 刷新 搜索记录
     */
    fun refreshSearch(searchRecord: ArrayList<String>, newRecord: String) {
        // Removes every copy of newRecord from the caller's list, puts it first, then saves and
        // publishes it. For example, [b,a,c] with "a" becomes [a,b,c]. Errors are only logged.
        try {
            searchRecord.iterator().let {
                while (it.hasNext()) {
                    val element = it.next()
                    if (element == newRecord) {
                        it.remove()
                    }
                }
            }
            searchRecord.add(0, newRecord)
            KVUtils.saveData("Search_History_Record", searchRecord.joinToString(","))
            searchRecordLiveData.value = searchRecord
        } catch (e: Exception) {
            Log.e(mTag, e.toString())
        }
    }

    /**
     * 搜索联想
     */
    fun getSearchSuggest(text: String) {
        service
            .getSearchSuggest(text)
            .compose(ResponseTransformer.handleResult(this))
            .compose(SchedulerProvider.getInstance()?.applySchedulers())
            .subscribe({
                searchSuggestLiveData.value = it.toMutableList()
            }, {
                // On failure an empty list is posted, so observers clear the old suggestions.
                searchSuggestLiveData.value = mutableListOf()
            }).toDisposable(mDisposable)
    }

    /**
     * 搜索
     */
    fun search(keywords: String, mainId: Int) {
        val params = mutableMapOf<String, Any>()
        params["keywords"] = keywords
        // A mainId of 0 leaves the filter out; any other value is sent as a string inside the JSON
        // keywords map.
        if (mainId != 0) {
            params["mainId"] = mainId.toString()
        }
        service
            .search(gson.toJson(params), mCurrentSearch, mSize)
            .compose(ResponseTransformer.handleResult(this))
            .compose(SchedulerProvider.getInstance()?.applySchedulers())
            .subscribe({
                informationLiveData.value = it
            }, {
                // On failure null is posted, so observers must handle a missing result.
                informationLiveData.value = null
            }).toDisposable(mDisposable)
    }
}
