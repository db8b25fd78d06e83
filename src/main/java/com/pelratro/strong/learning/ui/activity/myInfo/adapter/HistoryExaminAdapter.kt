/*
 * Binds each ExamAnswerHistoryRecord to one row of item_hty_layout. Each row shows the start time,
 * the title, the formatted integral, the accuracy, the error count and the total count. Every view
 * is looked up by id on each bind. Any exception during binding is caught and logged, so one bad
 * record does not break the list.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.adapter

import android.util.Log
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.entity.ExamAnswerHistoryRecord
import com.pelratro.strong.learning.utils.TimeUtil
import com.pelratro.strong.learning.widget.SongRegularStyleTextView
import java.text.NumberFormat

class HistoryExaminAdapter : BaseQuickAdapter<ExamAnswerHistoryRecord, BaseViewHolder>(R.layout.item_hty_layout) {

    /**
     * Default-locale formatter shared by every row, so digit grouping follows the device locale:
     * 12345 shows as "12,345" in an English locale.
     */
    var nf: NumberFormat = NumberFormat.getInstance()

    override fun convert(holder: BaseViewHolder, item: ExamAnswerHistoryRecord) {
        try {
            holder.itemView.findViewById<TextView>(R.id.tv_time).text = TimeUtil.longToString(item.startedTime, TimeUtil.fromatTypeYMDHMS)
            holder.itemView.findViewById<SongRegularStyleTextView>(R.id.item_training_title).text = item.title
            holder.itemView.findViewById<TextView>(R.id.tv_integral).text = nf.format(item.integral)
            // rightRate is printed as it is stored, with only a percent sign appended; no scaling
            // is applied.
            holder.itemView.findViewById<TextView>(R.id.tv_accuracy).text = "${item.rightRate}%"
            holder.itemView.findViewById<TextView>(R.id.tv_error_count).text = item.errorNum.toString()
            holder.itemView.findViewById<TextView>(R.id.tv_exercise_count).text = item.totoalNum.toString()
        } catch (e: Exception) {
            // Fields are set top to bottom, so when one step throws, the views after it keep
            // whatever text the recycled row already had.
            Log.e("HistoryExaminAdapter", e.message.toString())
        }
    }
}
