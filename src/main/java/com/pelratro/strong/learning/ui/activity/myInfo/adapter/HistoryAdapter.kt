/*
 * Binds browsing-history records into item_history_layout rows, showing the viewed content's title
 * and a "浏览时间:"-prefixed time formatted as yyyy-MM-dd HH:mm:ss.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.activity.myInfo.entity.HistoryRecord
import com.pelratro.strong.learning.utils.TimeUtil

class HistoryAdapter : BaseQuickAdapter<HistoryRecord, BaseViewHolder>(R.layout.item_history_layout)  {

    override fun convert(holder: BaseViewHolder, item: HistoryRecord) {
        holder.setText(R.id.history_Content,item.content.title)
        // The time comes from the history record's own createdTime, not from the content.
        holder.setText(R.id.history_time,"浏览时间:"+ TimeUtil.longToString(item.createdTime,"yyyy-MM-dd HH:mm:ss"))

    }
}
