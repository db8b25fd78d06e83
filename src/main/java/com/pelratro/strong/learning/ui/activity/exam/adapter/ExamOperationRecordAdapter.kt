/*
 * Shows one feedback record per row: attempt ordinal, remark, submit count, approver, creation and
 * approval times, and a pass or fail marker. It uses the same position-based numbering and ok/nok
 * toggle as the achievement detail list.
 */
package com.pelratro.strong.learning.ui.activity.exam.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.entity.FeedbackRecord
import com.pelratro.strong.learning.utils.TimeUtil

class ExamOperationRecordAdapter : BaseQuickAdapter<FeedbackRecord, BaseViewHolder>(R.layout.item_exam_operation_record) {

    override fun convert(holder: BaseViewHolder, item: FeedbackRecord) {

        // A null auditTime yields empty text, and the !! is reached only after the null check.
        val auditTimeStr = if (item.auditTime != null) {
            TimeUtil.longToString(item.auditTime!!, TimeUtil.fromatTypeYMDHMS)
        } else {
            ""
        }
        // Numbering counts down from data.size, so the first row has the highest attempt number.
        holder.setText(R.id.tv_test_sequencing, "第${data.size - holder.layoutPosition}次考试")//第*次考试
            .setText(R.id.tv_remark, item.remark)//备注
            .setText(R.id.tv_submit_num, item.submitNum.toString())
            .setText(R.id.tv_auditor, item.auditName)//审批人
            .setText(R.id.tv_created_time, TimeUtil.longToString(item.createdTime, TimeUtil.fromatTypeYMDHMS))//创建时间
            .setText(R.id.tv_audit_time, auditTimeStr)//审批时间

        // isPass decides which of tv_ok and tv_nok stays visible.
        holder.setGone(R.id.tv_ok, !item.isPass)
        holder.setGone(R.id.tv_nok, item.isPass)
    }
}
