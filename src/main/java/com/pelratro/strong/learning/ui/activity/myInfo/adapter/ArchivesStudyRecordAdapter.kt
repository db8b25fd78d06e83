/*
 * Shows one study-record row per TrainInfo: property name, required class hours and completed
 * class hours. Each count is written as a whole number followed by the class_hours string.
 * Completed hours are colored c_00B97F when they reach the requirement and c_6A6977 otherwise.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.entity.TrainInfo
import com.pelratro.strong.learning.utils.loggerE

class ArchivesStudyRecordAdapter :
    BaseQuickAdapter<TrainInfo, BaseViewHolder>(R.layout.item_archives_study_record) {

    override fun convert(holder: BaseViewHolder, item: TrainInfo) {

        // Any unexpected exception during binding is logged here.
        try {
            // A null or non-numeric hour count is treated as "0" for both display and comparison.
            val cTime = item.completedClassHour?.takeIf { it.toFloatOrNull() != null } ?: "0"
            val nTime = item.needClassHour?.takeIf { it.toFloatOrNull() != null } ?: "0"
            //数据显示方式：1.3->1
            holder.setText(R.id.tv_pn, item.trainPropsName)
                .setText(R.id.tv_nch, nTime.toFloat().toInt().toString() + context.getString(R.string.class_hours))
                .setText(R.id.tv_cch, cTime.toFloat().toInt().toString() + context.getString(R.string.class_hours))
            // The comparison uses the truncated values. For example, 9.8 completed against 10
            // required compares 9 < 10 and takes the second color. 10.3 against 10.9 compares 10
            // >= 10 and takes the first.
            if (cTime.toFloat().toInt() >= nTime.toFloat().toInt()) {
                holder.setTextColor(
                    R.id.tv_cch,
                    ContextCompat.getColor(context, R.color.c_00B97F)
                )
            } else {
                holder.setTextColor(
                    R.id.tv_cch,
                    ContextCompat.getColor(context, R.color.c_6A6977)
                )
            }
        }catch (e:Exception){
            // After a failure, text and color already set for this row stay, and later steps are
            // skipped.
            loggerE(e.message.toString())
        }
    }
}
