/*
 * Fills a training-plan row from RecordsTrainPlan, including its type label, name, courseware and
 * comment counts, cover image and continue-study label. The type and state fields pick views by
 * fixed codes, and a value outside those codes leaves the matching view as the previous bind set
 * it. A null name becomes empty text, and a null cover URL falls back to a default drawable.
 */
package com.pelratro.strong.learning.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.entity.RecordsTrainPlan
import com.pelratro.strong.learning.widget.SongMediumStyleTextView
import unnamed.defaultLoad

class TrainingPlanAdapter :
    BaseQuickAdapter<RecordsTrainPlan, BaseViewHolder>(R.layout.item_training_content, null) {
    override fun convert(holder: BaseViewHolder, item: RecordsTrainPlan) {
        // Codes 1, 2 and 3 map to the online, focused and go-out labels, and any other value skips
        // setText.
        when (item.type) {
            1 -> {
                holder.setText(
                    R.id.tv_type,
                    context.getString(R.string.online_training)
                )

            }
            2 -> {

                holder.setText(
                    R.id.tv_type,
                    context.getString(R.string.focused_training)
                )
            }
            3 -> {

                holder.setText(
                    R.id.tv_type,
                    context.getString(R.string.go_out_training)
                )
            }
        }
        holder.itemView.findViewById<SongMediumStyleTextView>(R.id.tv_description).text = item.name ?: ""

        // The counts are passed as strings into format resources, so newsAmount 5 fills the
        // courseware template with "5".
        holder.itemView.findViewById<TextView>(R.id.tv_news_amount).text =
            context.getString(R.string.courseware, item.newsAmount.toString())

        holder.itemView.findViewById<TextView>(R.id.tv_comment_amount).text =
            context.getString(R.string.comment, item.commentCount.toString())

        // The null check comes first so that the non-null assertion on imgUrl in the else branch
        // only runs on a set URL.
        if (item.imgUrl == null) {
            holder.itemView.findViewById<ImageView>(R.id.iv_cover)
                .defaultLoad(R.drawable.shap_bg_default_img)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.iv_cover)
                .defaultLoad(item.imgUrl!!)
        }

        // State 1 shows the continue-study label and state 2 hides it, while other states leave
        // its visibility unchanged.
        when (item.state) {
            1 -> {
                holder.itemView.findViewById<TextView>(R.id.tv_continue_study_lable)
                    .visibility = View.VISIBLE

            }
            2 -> {
                holder.itemView.findViewById<TextView>(R.id.tv_continue_study_lable)
                    .visibility = View.GONE
            }
        }

    }

}
