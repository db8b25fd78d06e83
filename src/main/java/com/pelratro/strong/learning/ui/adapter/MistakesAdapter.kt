/*
 * Binds wrong-answer records: question, category, wrong count and last update time. Each row also
 * has a check box whose state comes from the record's isCheck and whose visibility follows
 * showType.
 */
package com.pelratro.strong.learning.ui.adapter

import android.view.View
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.entity.RecordMistakes
import com.pelratro.strong.learning.utils.TimeUtil

/**
 * 错题列表
 */
class MistakesAdapter : BaseQuickAdapter<RecordMistakes, BaseViewHolder>(R.layout.item_mistakes_layout) {

    /**
     * 0 浏览，1 编辑（显示勾选框）
     */
    var showType = 0

    init {
        // Registers the check box for child clicks, so taps reach the item-child-click listener;
        // the adapter itself never changes isCheck.
        addChildClickViewIds(R.id.mistake_cb)
    }

    override fun convert(holder: BaseViewHolder, item: RecordMistakes) {
        holder.setText(R.id.mistake_title, item.questionName)
        holder.setText(R.id.mistake_category, item.basicCategoryName)
        holder.setText(R.id.mistake_count, "错误次数:${item.wrongCount}")
        // updatedTime is treated as a long timestamp and formatted with this pattern.
        holder.setText(R.id.mistake_time, TimeUtil.longToString(item.updatedTime, "yyyy-MM-dd HH:mm:ss"))
        holder.getView<CheckBox>(R.id.mistake_cb).apply {
            isChecked = item.isCheck
            // Changing showType redraws nothing by itself; rows show the new mode only when
            // rebound after a notify.
            visibility = if (showType == 1) View.VISIBLE else View.GONE
        }
    }
}
