/*
 * Binds each IntegralRules entry to a points-task row. The row shows the name, the description,
 * "earned X points / daily cap Y points", a progress bar against the daily cap and a button. Taps
 * on that button reach the adapter's child click listener.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.adapter

import android.widget.Button
import android.widget.ProgressBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.activity.myInfo.entity.IntegralRules

class IntegralAdapter : BaseQuickAdapter<IntegralRules, BaseViewHolder>(R.layout.item_integral_layout) {

    init {
        addChildClickViewIds(R.id.item_integral_go)
    }

    override fun convert(holder: BaseViewHolder, item: IntegralRules) {
        holder.setText(R.id.item_integral_title,item.name)
        holder.setText(R.id.item_integral_content,item.comment)
        holder.setText(R.id.item_integral_get,"已获${item.integral}分/每日上限${item.dailyLimit}分")

        val btnView = holder.getView<Button>(R.id.item_integral_go)
        val pView = holder.getView<ProgressBar>(R.id.item_integral_bar)
        // max is set before progress because ProgressBar clamps progress to the current max. A
        // recycled row with a smaller old max would otherwise cut the bar short.
        pView.max = item.dailyLimit
        // With integral 3 and a limit of 5, the button is enabled and reads "去看看". At 5 of 5 it is
        // disabled and reads "完成".
        if (item.dailyLimit > item.integral) {
            btnView.isEnabled = true
            btnView.text = "去看看"
        } else {
            btnView.isEnabled = false
            btnView.text = "完成"
        }
        pView.progress = item.integral.toInt()
    }
}
