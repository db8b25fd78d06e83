/*
 * Binds organization levels to selectable chips, sizing text by maxTextLength and styling each
 * chip by its checkItem flag.
 */
package com.pelratro.strong.learning.ui.activity.classtraining.adapter

import android.util.TypedValue
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.entity.OrgsLeve

import unnamed.dp2px

class OrgsAdapter(var maxTextLength: Int) :
    BaseQuickAdapter<OrgsLeve, BaseViewHolder>(
        R.layout.item_training_item_layout
    ) {
    override fun convert(holder: BaseViewHolder, item: OrgsLeve) {
        holder.setText(R.id.item_training_item_text, item.orgName)
        val tv: TextView = holder.getView(R.id.item_training_item_text)
        // Same threshold as the other chip adapters: a name longer than maxTextLength gets 10dp
        // text, otherwise 12dp, both converted to pixels before being set in pixel units.
        if (tv.text.length > maxTextLength) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(10f).toFloat())
        } else {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(12f).toFloat())
        }
        if (item.checkItem) {
            tv.setBackgroundResource(R.drawable.shap_btn_border5)
            tv.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.colorPrimary
                )
            )
        } else {
            // Unlike the checked branch, this replaces the background with a plain color instead
            // of a drawable resource, so a chip switching back from checked no longer shows that
            // drawable.
            tv.setBackgroundColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.color_bg
                )
            )
            tv.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.color_input_text
                )
            )
        }
    }
}
