/*
 * Binds each TrainInfo to a study-summary card. The card shows a training title, six figures taken
 * from item.data, and a line saying whether the required class hours are met. Unit strings are
 * loaded from resources on the first bind and cached in fields. Any missing count falls back to
 * notLearning. Taps on the more-detail view reach the adapter's child click listener, and
 * exceptions during binding are logged.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.entity.TrainInfo
import com.pelratro.strong.learning.utils.loggerE
import com.pelratro.strong.learning.widget.LableTitleView
import com.pelratro.strong.learning.widget.StudyDetailsTabLayout

class StudySituationAdapter : BaseQuickAdapter<TrainInfo, BaseViewHolder>(R.layout.item_stud_situation) {

    /**
     * These start blank and are filled from resources on the first bind; notLearning is the fixed
     * text shown for a missing count.
     */
    var notValue = ""
    var second = ""
    var classHours = ""
    var notLearning = "0次"

    init {
        addChildClickViewIds(R.id.tv_more_study_detail)
    }

    override fun convert(holder: BaseViewHolder, item: TrainInfo) {
        try {
            // Each cache is loaded only while it is blank, so later binds reuse the first lookup.
            if (notValue.isBlank()) notValue = context.getString(R.string.not_value)
            if (second.isBlank()) second = context.getString(R.string.second)
            if (classHours.isBlank()) classHours = context.getString(R.string.class_hours)
            var amount = notLearning
            // amount is truncated to a whole number before the unit is added, so 3.7 becomes "3"
            // followed by the second string. A null amount keeps notLearning.
            item.data.amount?.let {
                amount = "${it.toInt()}$second"
            }
            // These fields get the unit appended into locals, like amount.
            val trainPlanOne = item.data.trainPlanOne?.let {
                "$it$second"
            }
            val trainPlanTwo = item.data.trainPlanTwo?.let {
                "$it$second"
            }
            val trainPlanThree = item.data.trainPlanThree?.let {
                "$it$second"
            }
            val completedAmount = item.data.completedAmount?.let {
                "$it$second"
            }

            val completedClassHour = item.data.completedClassHour?.let {
                "$it$classHours"
            }



            holder.getView<LableTitleView>(R.id.tv_train_title).setText(item.trainPropsName)
            holder.getView<StudyDetailsTabLayout>(R.id.tv_amount).setContent(amount)
            holder.getView<StudyDetailsTabLayout>(R.id.tv_train_plan_one)
                .setContent(trainPlanOne ?: notLearning)
            holder.getView<StudyDetailsTabLayout>(R.id.tv_train_plan_two)
                .setContent(trainPlanTwo ?: notLearning)
            holder.getView<StudyDetailsTabLayout>(R.id.tv_train_plan_three)
                .setContent(trainPlanThree ?: notLearning)
            holder.getView<StudyDetailsTabLayout>(R.id.tv_completed_amount)
                .setContent(completedAmount ?: notLearning)
            holder.getView<StudyDetailsTabLayout>(R.id.tv_completed_class_hour)
                .setContent(completedClassHour ?: ("0" + context.getString(R.string.class_hours)))


            // This uses the top-level item fields, not the suffixed item.data ones. Each is parsed
            // as a float and truncated, with null or a non-number counting as 0. For example,
            // completed "7.9" against need "8" gives 7 < 8, which is not enough.
            if ((item.completedClassHour?.toFloatOrNull()?.toInt() ?: 0) >= (item.needClassHour?.toFloatOrNull()?.toInt() ?: 0)) {
                // This branch is also reached when both hour values are missing, since 0 >= 0.
                holder.getView<StudyDetailsTabLayout>(R.id.tv_is_enough_learning_time).setContent("满足学时")
            } else {
                holder.getView<StudyDetailsTabLayout>(R.id.tv_is_enough_learning_time).setContent("不满足学时")
            }
        } catch (e: Exception) {
            loggerE(e.message.toString())
        }
    }

}
