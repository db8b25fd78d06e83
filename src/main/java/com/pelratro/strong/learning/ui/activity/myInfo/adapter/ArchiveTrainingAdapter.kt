/*
 * Binds TrainingTestListRecord items into item_ah_training_test rows: news amount, start and
 * completion times, test result text, plan title, and one of two status tags. Missing values show
 * a dash or "暂无" instead of staying blank. Each time conversion has its own try block, so a bad
 * time value spoils only its own field. Any other exception stops the rest of the row's binding
 * and is logged by the outer catch.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.adapter

import android.util.Log
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.entity.TrainingTestListRecord
import com.pelratro.strong.learning.utils.TimeUtil
import com.pelratro.strong.learning.widget.SongRegularStyleTextView

class ArchiveTrainingAdapter :
    BaseQuickAdapter<TrainingTestListRecord,  BaseViewHolder>(R.layout.item_ah_training_test) {

    override fun convert(holder: BaseViewHolder, item: TrainingTestListRecord) {
        // beginTime is parsed with the pattern that includes seconds and printed again without
        // them. A parse failure is logged and shows a dash.
        try {
        //资讯数量
        if (item.trainPlan.newsAmount == null) item.trainPlan.newsAmount = 0
        // The null check above writes 0 back into the record itself, so later reads of newsAmount
        // see 0 rather than null.
        holder.itemView.findViewById<TextView>(R.id.tv_courseware_number).setText(item.trainPlan.newsAmount.toString())
        //开始时间
        holder.itemView.findViewById<TextView>(R.id.tv_training_start_time).setText(try { TimeUtil.dateToString(
            TimeUtil.stringToDate(
                    item.trainPlan.beginTime,
                    TimeUtil.fromatTypeYMDHMS
                ), TimeUtil.fromatTypeYMDHM) } catch (e: Exception) {
            // The inner try is an expression, so the dash returned from this catch becomes the
            // text passed to setText.
            Log.e("ArchiveTrainingAdapter", e.message.toString())
            "—"
        })
        //完成时间
        if (item.completeTime == null){
            holder.itemView.findViewById<TextView>(R.id.tv_training_end_time).setText("—")
        }else{
            // completeTime is converted with toLong() and shown down to the minute. A value that
            // cannot be converted is logged and shows a dash.
            try {
            item.completeTime?.toLong()?.let {
                TimeUtil.longToString(
                    it, TimeUtil.fromatTypeYMDHM)
            }?.let { holder.itemView.findViewById<TextView>(R.id.tv_training_end_time).setText(it) }
            } catch (e: Exception) {
                Log.e("ArchiveTrainingAdapter", e.message.toString())
                holder.itemView.findViewById<TextView>(R.id.tv_training_end_time).setText("—")
            }
        }

        //结果
        if (item.testStatus == null){
            // Only a null testStatus counts as "no result yet"; this is separate from the tags,
            // which depend on status.
            holder.itemView.findViewById<TextView>(R.id.item_training_status).setText("暂无")
        }else{
            // Only 1 counts as a pass. Any other value, e.g. 0 or 2, shows "不及格".
            holder.itemView.findViewById<TextView>(R.id.item_training_status).setText(if (item.testStatus == 1) "及格" else "不及格")
        }
        //标题
        holder.itemView.findViewById<SongRegularStyleTextView>(R.id.item_training_title).setText(item.trainPlan.name)
        //通过标签
        holder.setGone(R.id.iv_training_lable_adopt,item.status != 3)
        //不通过标签
        holder.setGone(R.id.iv_training_lable_fail,item.status == 3)
        }catch (e:Exception){
            // Reached when a step outside the two inner try blocks throws. The title and tags
            // after the failing step then keep the content a recycled holder had before.
            Log.e("ArchiveTrainingAdapter",e.message.toString())
        }
    }
}
