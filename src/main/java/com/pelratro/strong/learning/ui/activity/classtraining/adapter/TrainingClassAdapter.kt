/*
 * Binds each TrainCategory's name into a row label and styles the row from the item's checkItem
 * flag. A checked row gets a left icon, a white background and the primary text colour. An
 * unchecked row loses the icon and takes the plain background and input text colour. The adapter
 * only reads checkItem, so whoever changes the selection must update the items and refresh the
 * adapter.
 */
package com.pelratro.strong.learning.ui.activity.classtraining.adapter

import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.entity.TrainCategory

class TrainingClassAdapter :
    BaseQuickAdapter<TrainCategory, BaseViewHolder>(R.layout.item_training_layout) {

    override fun convert(holder: BaseViewHolder, item: TrainCategory) {
        holder.setText(R.id.item_training_text, item.name)
        val textView: TextView = holder.getView(R.id.item_training_text)
        if (item.checkItem) {
            val drawable = AppCompatResources.getDrawable(
                holder.itemView.context,
                R.drawable.shape_training_icon
            )
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; a freshly loaded drawable has empty bounds and would not show.
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            textView.setCompoundDrawables(drawable, null, null, null)
            textView.setBackgroundColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.white
                )
            )
            textView.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.colorPrimary
                )
            )
        } else {
            // Every property the checked branch sets is reset here, so a reused holder never keeps
            // the icon or colours of a checked row.
            textView.setCompoundDrawables(null, null, null, null)
            textView.setBackgroundColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.color_bg
                )
            )
            textView.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.color_input_text
                )
            )
        }
    }
}
