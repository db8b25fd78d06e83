/*
 * Binds hot-search strings to rows, showing a fire icon on the first three rows and a numbered
 * rank on the rest.
 */
package com.pelratro.strong.learning.ui.activity.search

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R
import kotlinx.android.synthetic.main.item_search_hot.view.*

/**
 * 热门搜索适配器
 */
class SearchHotAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_search_hot) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_hot_content, item)
        // Both views are set on every bind because holders are reused; position 3 shows the rank
        // "4.".
        if (holder.layoutPosition < 3) {
            holder.itemView.iv_fire.visibility = View.VISIBLE
            holder.itemView.tv_rank.visibility = View.GONE
        } else {
            holder.itemView.iv_fire.visibility = View.GONE
            holder.itemView.tv_rank.visibility = View.VISIBLE
            holder.setText(R.id.tv_rank, "${holder.layoutPosition + 1}.")
        }
    }
}
