/*
 * Binds NewsData items to search-result rows by passing each one to the row's news_view with the
 * stored activity.
 */
package com.pelratro.strong.learning.ui.activity.search

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.entity.NewsData
import kotlinx.android.synthetic.main.item_search_result.view.*

/**
 * 搜索结果适配器
 */
class SearchResultAdapter(var activity: Activity) : BaseQuickAdapter<NewsData, BaseViewHolder>(R.layout.item_search_result) {

    init {
        // Registering newsNumTv lets the adapter's child click listener receive taps on it.
        addChildClickViewIds(R.id.newsNumTv)
    }

    override fun convert(holder: BaseViewHolder, item: NewsData) {
        holder.itemView.news_view.initView(item, false, activity)
    }
}
