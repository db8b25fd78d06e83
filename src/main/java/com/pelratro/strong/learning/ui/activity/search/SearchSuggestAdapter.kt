/*
 * Lists search suggestion strings, binding each one as the text of the tv_name_suggest view in an
 * item_search_suggest row.
 */
package com.pelratro.strong.learning.ui.activity.search

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R

class SearchSuggestAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_search_suggest) {


    override fun convert(holder: BaseViewHolder, item: String) {
        // Set on every bind, so recycled rows replace any earlier suggestion text.
        holder.itemView.findViewById<TextView>(R.id.tv_name_suggest).text = item
    }
}
