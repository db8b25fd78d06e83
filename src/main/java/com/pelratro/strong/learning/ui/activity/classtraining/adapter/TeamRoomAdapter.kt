/*
 * Binds LeveChildren entries to selectable chips with the same rules as DepartmentAdapter: long
 * names shrink, and checkItem picks background and text color.
 */
package com.pelratro.strong.learning.ui.activity.classtraining.adapter

import android.util.TypedValue
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.entity.LeveChildren

import unnamed.dp2px

class TeamRoomAdapter(var maxTextLength: Int) :
    BaseQuickAdapter<LeveChildren, BaseViewHolder>(
        R.layout.item_training_item_layout
    ) {
    override fun convert(holder: BaseViewHolder, item: LeveChildren) {
        holder.setText(R.id.item_training_item_text, item.orgName)
        val tv: TextView = holder.getView(R.id.item_training_item_text)
        // E.g. with maxTextLength 6, a seven-character name gets 10dp text and a six-character
        // name 12dp; dp2px converts the size so it can be set in pixel units.
        if (tv.text.length > maxTextLength) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(10f).toFloat())
        } else {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(12f).toFloat())
        }
        // Setting both background and color in each branch keeps a recycled row from showing the
        // previous entry's checked state.
        if (item.checkItem) {
            tv.setBackgroundResource(R.drawable.shape_bg_1a5050de_r2)
            tv.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.colorPrimary
                )
            )
        } else {
            tv.setBackgroundResource(R.drawable.shape_bg_f2f3f5_r2)
            tv.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.color_input_text
                )
            )
        }
    }
}
