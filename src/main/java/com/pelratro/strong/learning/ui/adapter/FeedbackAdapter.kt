/*
 * Shows feedback options as text rows. Each option's isSelect flag is copied into the view's
 * selected state, so state-aware styling can highlight it. A changed flag only shows after the row
 * is rebound.
 */
package com.pelratro.strong.learning.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.entity.FeadBackEnum

/**
 * 意见反馈的类型 / 场景选项，选中的项高亮
 */
class FeedbackAdapter : BaseQuickAdapter<FeadBackEnum, BaseViewHolder>(R.layout.item_feedback_layout) {

    override fun convert(holder: BaseViewHolder, item: FeadBackEnum) {
        holder.getView<TextView>(R.id.tv_feedback_name).apply {
            text = item.name
            isSelected = item.isSelect
        }
    }
}
