/*
 * Binds each TrainCategorySub name into a row label and shrinks the text for long names.
 */
package com.pelratro.strong.learning.ui.activity.classtraining.adapter

import android.util.TypedValue
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.entity.TrainCategorySub

import unnamed.dp2px

class TrainingClassItemAdapter :
    BaseQuickAdapter<TrainCategorySub, BaseViewHolder>(R.layout.item_training_item_layout) {
    override fun convert(holder: BaseViewHolder, item: TrainCategorySub) {
        holder.setText(R.id.item_training_item_text, item.name)

        val textView: TextView = holder.getView(R.id.item_training_item_text)
        // The length is read after setText, so it is the bound name's length: 7 or more characters
        // get 10, up to 6 get 12. Both branches set the size, so a reused row is always reset.
        if (textView.text.length> 6) {
            // COMPLEX_UNIT_PX applies the dp2px result as raw pixels.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,10f.dp2px().toFloat())
        }else{
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,12f.dp2px().toFloat())
        }
    }
}
