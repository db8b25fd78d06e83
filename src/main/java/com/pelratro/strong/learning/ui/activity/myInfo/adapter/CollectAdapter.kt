/*
 * Binds favorited Record items into item_collect_layout rows with the title, a "收藏时间:"-prefixed
 * creation time and a checkbox. showType switches selection mode: 1 shows the checkboxes and any
 * other value hides them. The checked state is restored from item.isCheck on every bind, so it
 * survives recycling.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.adapter

import android.view.View
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.activity.myInfo.entity.Record
import com.pelratro.strong.learning.utils.TimeUtil

class CollectAdapter : BaseQuickAdapter<Record, BaseViewHolder>(R.layout.item_collect_layout) {

    /**
     * Changing this only affects rows bound afterwards. Visible rows need a refresh to pick it up.
     */
    var showType=0
    init {
        // Registers the checkbox so its taps reach the adapter's item child click listener.
        addChildClickViewIds(R.id.collect_cb)
    }
    override fun convert(holder: BaseViewHolder, item: Record) {
        holder.setText(R.id.collect_Content,item.title)
        holder.setText(R.id.collect_time,"收藏时间:"+ TimeUtil.longToString(item.createdTime,"yyyy-MM-dd HH:mm:ss"))

        holder.getView<CheckBox>(R.id.collect_cb).apply {
            isChecked =item.isCheck
            visibility = if(showType == 1) View.VISIBLE else View.GONE
        }
    }
}
