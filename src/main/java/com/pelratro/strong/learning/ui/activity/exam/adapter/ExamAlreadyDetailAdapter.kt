/*
 * Renders one submitted exam attempt per row: formatted start, end and last correction times,
 * duration, question counts, rate, score, a pass or fail marker and the submission type. The
 * attempt ordinal comes from the row's position in the adapter's data, so the first row gets the
 * highest number.
 */
package com.pelratro.strong.learning.ui.activity.exam.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.common.EnumTheirPapersType
import com.pelratro.strong.learning.ui.entity.AchievementRecord
import com.pelratro.strong.learning.utils.TimeUtil

class ExamAlreadyDetailAdapter  : BaseQuickAdapter<AchievementRecord, BaseViewHolder>(R.layout.item_exam_already_detail){

    var examName = ""

    override fun convert(holder: BaseViewHolder, item: AchievementRecord) {
        //错题最后纠正时间
        val lastCorrectionTimeStr = if (item.wrongErrorTime != 0L) {
            TimeUtil.longToString(item.wrongErrorTime, TimeUtil.fromatTypeYMDHMS)
        } else {
            context.getString(R.string.not_value)
        }

        val endTimeStr = TimeUtil.longToString(item.endedTime, TimeUtil.fromatTypeYMDHMS)
        holder.setText(R.id.tv_exam_name, item.paperName)//试卷名称
            .setText(R.id.tv_start_time, TimeUtil.longToString(item.startedTime, TimeUtil.fromatTypeYMDHMS))
            .setText(R.id.tv_end_time, endTimeStr)

            .setText(R.id.tv_expend_period, TimeUtil.formatTime(item.expendPeriod * 1000))
            .setText(R.id.tv_totoal_num, item.totoalNum.toString())
            .setText(R.id.tv_error_num, item.errorNum.toString())
            .setText(R.id.tv_right_rate, context.getString(R.string.space) + item.rightRate + context.getString(R.string.percentage))
            .setText(R.id.tv_score, context.getString(R.string.space) + item.score.toString() + "分")

            .setText(R.id.tv_test_sequencing, "第${data.size - holder.layoutPosition}次考试")
            .setText(R.id.tv_wrong_error_time, lastCorrectionTimeStr)


        // Exactly one of tv_ok and tv_nok stays visible: a true isPass hides tv_nok, and a false
        // isPass hides tv_ok.
        holder.setGone(R.id.tv_ok, !item.isPass)
        holder.setGone(R.id.tv_nok, item.isPass)
        // Type codes other than these three leave tv_sub_type as it was.
        when (item.type) {//交卷类型
            EnumTheirPapersType.UserSubmissioncode -> holder.setText(R.id.tv_sub_type, "正常交卷")
            EnumTheirPapersType.OvertimeSubmissioncode -> holder.setText(R.id.tv_sub_type, "超时交卷")
            EnumTheirPapersType.ViolationSubmissionCode -> holder.setText(R.id.tv_sub_type, "违规交卷")
            else->{}
        }
    }
}
