/*
 * Binds each ScoreDetail to an item_integral_detail row with its time, name and points, doing
 * nothing beyond formatting.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.activity.myInfo.entity.ScoreDetail

class IntegralDetailBAdapter : BaseQuickAdapter<ScoreDetail, BaseViewHolder>(R.layout.item_integral_detail) {
    override fun convert(holder: BaseViewHolder, item: ScoreDetail) {
        holder.setText(R.id.detail_bTime,item.time)
        holder.setText(R.id.detail_bContent,item.name)
        // Points always get a leading plus sign, so 5 shows as "+5".
        holder.setText(R.id.detail_bIntegral,"+"+item.integral)
    }
}
