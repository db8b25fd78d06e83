/*
 * Draws one bar of a points chart for each IntegralStatistics entry: a date label, a score label
 * and a bar whose height scales with the entry's points relative to highestSum. Rows whose isCheck
 * is set get the highlighted text colors, background and bar drawable. All other rows get the
 * muted set. The adapter only reads isCheck, so changing which bar is selected means updating
 * those flags and rebinding the rows.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.adapter

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.activity.myInfo.entity.IntegralStatistics
import unnamed.dp2px

class IntegralDetailTAdapter : BaseQuickAdapter<IntegralStatistics, BaseViewHolder>(R.layout.item_integral_detail_top_layout) {
    /**
     * Reference total for bar heights; the caller must set it before rows bind, because convert
     * divides by it.
     */
    var highestSum = 0
    override fun convert(holder: BaseViewHolder, item: IntegralStatistics) {
        holder.setText(R.id.item_integral_title_time, item.date)
        holder.setText(R.id.item_integral_title_Score, "${item.integral}分")
        val chatView = holder.getView<TextView>(R.id.chat)
        // The bar height is 150dp in pixels scaled by item.integral / highestSum, then truncated
        // to whole pixels for layoutParams.
        val height = dp2px(150f) * (item.integral / highestSum)
        chatView.layoutParams.height = height.toInt()
        val rllLayout = holder.getView<RelativeLayout>(R.id.item_integral_title_rll)
        val timeView = holder.getView<TextView>(R.id.item_integral_title_time)
        val scoreView = holder.getView<TextView>(R.id.item_integral_title_Score)
        // Both branches set every color and both backgrounds, so a recycled row never keeps the
        // look of the other state.
        if (item.isCheck) {//选中状态
            timeView.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.c_D03A28
                )
            )
            scoreView.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.c_D03A28
                )
            )
            rllLayout.setBackgroundColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.c_F9F1F1
                )
            )
            chatView.background = AppCompatResources.getDrawable(
                holder.itemView.context,
                R.drawable.shape_integral_bg
            )
        } else {
            timeView.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.c_CCCCD5
                )
            )
            scoreView.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.c_CCCCD5
                )
            )
            rllLayout.setBackgroundColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.c_F9F8F8
                )
            )
            chatView.background = AppCompatResources.getDrawable(
                holder.itemView.context,
                R.drawable.shape_integral_norm_bg
            )
        }
    }
}
