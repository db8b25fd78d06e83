/*
 * Binds exam plans to list rows showing the title, the start-to-end time range, the duration and a
 * status tag. The tag's text, color and background come from the single isTest value shared by
 * every row, which setState changes without refreshing the list, so rows show a new state only
 * after they are bound again.
 */
package com.pelratro.strong.learning.ui.activity.classtraining.adapter

import androidx.core.content.res.ResourcesCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.entity.ExamPlan
import com.pelratro.strong.learning.utils.TimeUtil

import kotlinx.android.synthetic.main.item_evaluating.view.*

class EvaluatingAdapter :
    BaseQuickAdapter<ExamPlan, BaseViewHolder>(R.layout.item_evaluating) {

    var isTest: Int = 0


    override fun convert(holder: BaseViewHolder, item: ExamPlan) {
        holder.itemView.tv_name.text = item.title
        holder.itemView.tv_time.text = "考试时间：" + TimeUtil.longToString(
            item.startedTime,
            TimeUtil.fromatTypeYMDHM
        ) + "至" + TimeUtil.longToString(item.endedTime, TimeUtil.fromatTypeYMDHM)
        // Integer division of period by 60: 5400 gives 90 and 119 gives 1, so any remainder is
        // dropped.
        holder.itemView.tv_period.text = "考试时长：" + (item.period / 60) + "分钟"

        // 0 selects the pending tag; any other value selects the completed tag.
        if (isTest == 0) {
            holder.itemView.tv_test_lable.text = "待考"
            holder.itemView.tv_test_lable.setTextColor(
                ResourcesCompat.getColor(
                    context.resources,
                    R.color.c_B8A38B, null
                )
            )
            holder.itemView.tv_test_lable.setBackgroundResource(R.drawable.shap_b8a38b_alpha20_r20)
        } else {
            holder.itemView.tv_test_lable.text = "已考"
            holder.itemView.tv_test_lable.setTextColor(
                ResourcesCompat.getColor(
                    context.resources,
                    R.color.c_6A6977, null
                )
            )
            holder.itemView.tv_test_lable.setBackgroundResource(R.drawable.shap_6a6977_alpha20_r20)
        }
    }

    fun setState(isTest: Int) {
        this.isTest = isTest
    }
}
