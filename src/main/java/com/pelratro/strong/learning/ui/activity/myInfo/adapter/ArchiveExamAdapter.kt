/*
 * Binds each ExamHistoryRecord into an item_ah_exam row: title, total exam score, start time,
 * formatted score, count and rank go into text views, and one of the two pass/fail tag images
 * stays visible. setGone hides the pass tag when isPass is false and hides the fail tag when it is
 * true. All binding for a row runs inside one try block. An exception at any step is logged, and
 * the views after that step keep whatever a recycled holder showed before.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.adapter

import android.util.Log
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.entity.ExamHistoryRecord
import com.pelratro.strong.learning.utils.TimeUtil
import com.pelratro.strong.learning.widget.SongRegularStyleTextView
import java.text.NumberFormat

class ArchiveExamAdapter :
    BaseQuickAdapter<ExamHistoryRecord, BaseViewHolder>(R.layout.item_ah_exam) {

    /**
     * getInstance uses the default locale, so grouping and decimal marks follow the device. Its
     * default maximum of three fraction digits rounds the score, e.g. 85.6666 becomes "85.667".
     * One instance serves every row.
     */
    var nf: NumberFormat = NumberFormat.getInstance()
    override fun convert(holder: BaseViewHolder, item: ExamHistoryRecord) {
        try {
                holder.itemView.findViewById<SongRegularStyleTextView>(R.id.tv_exam_title).text = item.title

                //试卷总分
                holder.itemView.findViewById<TextView>(R.id.tv_exam_score).text =
                    item.examScore.toString()
                //考试时间
                holder.itemView.findViewById<TextView>(R.id.tv_exam_time).text = TimeUtil.longToString(
                    item.startedTime, TimeUtil.fromatTypeYMDHMS)
                //成绩
                holder.itemView.findViewById<TextView>(R.id.tv_score).text = nf.format(item.score)
                holder.itemView.findViewById<TextView>(R.id.tv_exam_count).text = item.examCount.toString()
                //考试排名
                holder.itemView.findViewById<TextView>(R.id.tv_exam_rank).text = item.examRank.toString()
                // 通过标签
                holder.setGone(R.id.iv_exam_lable_pass,!item.isPass)
                //失败标签
                holder.setGone(R.id.iv_exam_lable_no_pass,item.isPass)
        }catch (e:Exception){
            // e.message can be null, and toString then logs the text "null".
            Log.e("ArchiveExamAdapter",e.message.toString())
        }
    }
}
