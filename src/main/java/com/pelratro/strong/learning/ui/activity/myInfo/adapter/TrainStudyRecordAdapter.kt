/*
 * Binds each StaffRecordList item into one item_train_study_record row, setting the course title,
 * the study time, a learned or not-learned label and a course-type label taken from the item's
 * news type. Any exception during binding is only logged, so the row keeps whatever text was set
 * before the failure and the list goes on rendering.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.common.EnumNewsType
import com.pelratro.strong.learning.ui.entity.StaffRecordList
import com.pelratro.strong.learning.utils.loggerE
import com.pelratro.strong.learning.utils.TimeUtil

class TrainStudyRecordAdapter :
    BaseQuickAdapter<StaffRecordList, BaseViewHolder>(R.layout.item_train_study_record) {
    override fun convert(holder: BaseViewHolder, item: StaffRecordList) {
        try {
            // Starts as the not_value text and is replaced only when studyTime is non-null,
            // formatted with TimeUtil.fromatTypeYMDHMS.
            var studyTime: String = context.getString(R.string.not_value)
            item.studyTime?.let { itm ->
                studyTime = TimeUtil.longToString(itm, TimeUtil.fromatTypeYMDHMS)
            }
            // Only status 1 gives the learned label; any other value, including 0, gives the
            // not-learned label.
            holder.setText(R.id.tv_course_name, item.news.title)
                .setText(R.id.tv_study_time, studyTime)
                .setText(R.id.tv_study_state, if (item.status == 1) "已学习" else "未学习")
            // Only these three news types give the course type label a text; others clear it.
            when (item.news.newsType) {
                EnumNewsType.IVideo -> {
                    holder.itemView.findViewById<TextView>(R.id.tv_course_type).text = "视频"
                }
                EnumNewsType.IPictureText -> {
                    holder.itemView.findViewById<TextView>(R.id.tv_course_type).text = "文章"
                }
                EnumNewsType.IFile -> {
                    holder.itemView.findViewById<TextView>(R.id.tv_course_type).text = "文档"
                }
                else -> {
                    // Rows are recycled, so without clearing here a reused row would keep the
                    // previous item's type label.
                    holder.itemView.findViewById<TextView>(R.id.tv_course_type).text = ""
                }
            }
        } catch (e: Exception) {
            // If e.message is null, toString() logs the text "null".
            loggerE(e.message.toString())
        }
    }



}
