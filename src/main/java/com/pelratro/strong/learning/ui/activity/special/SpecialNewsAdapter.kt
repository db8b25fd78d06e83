/*
 * Binds NewsData items into item_special_news rows for NewsSpecialActivity. Each row delegates its
 * drawing to a NewsArticleView, which also receives the activity. The adapter registers the close
 * button so clicks on it reach the adapter's child-click listener.
 */
package com.pelratro.strong.learning.ui.activity.special

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.entity.NewsData
import com.pelratro.strong.learning.utils.ScreenUtils
import com.pelratro.strong.learning.widget.NewsArticleView

class SpecialNewsAdapter(var activity: NewsSpecialActivity) :
    BaseQuickAdapter<NewsData, BaseViewHolder>(R.layout.item_special_news) {

    var screenWidth: Int

    init {
        // The screen width is measured once, at construction.
        screenWidth=ScreenUtils.getScreenWidth(activity)
        // Without this registration, taps on iv_close would not reach the child-click listener set
        // on the adapter.
        addChildClickViewIds(R.id.iv_close)
    }


    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
    }

    override fun convert(holder: BaseViewHolder, item: NewsData) {
        // The row's content comes entirely from NewsArticleView.initView, with the flag false and
        // the activity passed through.
        holder.itemView.findViewById<NewsArticleView>(R.id.news_view).initView(item,false,activity)
    }
}
