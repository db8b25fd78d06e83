/*
 * Binds RecordsTrainPlan entries into a list with two row kinds: section labels and training
 * cards. The init block maps each item-type number to its layout. convert then picks the binding
 * from holder.itemViewType, which the base adapter takes from each item. Label rows set a title
 * and show or hide a "more" marker. Content rows fill in the training type, counts, cover image
 * and a continue-study tag.
 */
package com.pelratro.strong.learning.ui.fragment.training

import android.view.View

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.MainActivity
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.entity.RecordsTrainPlan

import kotlinx.android.synthetic.main.item_training_content.view.*
import kotlinx.android.synthetic.main.item_training_lable.view.*

import unnamed.defaultLoad

class TrainingAdapter(var activity: MainActivity) :
    BaseMultiItemQuickAdapter<RecordsTrainPlan, BaseViewHolder>() {

    init {
        // 1: section label, 2: training content
        addItemType(1, R.layout.item_training_lable)
        addItemType(2, R.layout.item_training_content)
        // Registering tv_more routes taps on a label row's "more" link to the adapter's child-click
        // listener instead of the row's item-click listener.
        addChildClickViewIds(R.id.tv_more)
    }


    override fun convert(holder: BaseViewHolder, item: RecordsTrainPlan) {
        when (holder.itemViewType) {
            1 -> {
                holder.itemView.tv_title.text = item.title
                // hasMore alone decides the marker's visibility, and both branches set it so a
                // recycled label row never keeps the previous value.
                if (item.hasMore)
                    holder.itemView.tv_lable_more.visibility = View.VISIBLE
                else
                    holder.itemView.tv_lable_more.visibility = View.GONE
            }
            2 -> {
                // 1: online, 2: focused, 3: go-out training
                if (item.type == 1) {
                    holder.setText(R.id.tv_type, context.getString(R.string.online_training))
                    // The count is turned into a string first, so newsAmount 5 is passed as "5"
                    // into the courseware format text.
                    holder.itemView.tv_news_amount.text =
                        context.getString(R.string.courseware, item.newsAmount.toString())
                } else if (item.type == 2) {
                    holder.setText(R.id.tv_type, context.getString(R.string.focused_training))
                    // Clearing the text stops a recycled holder from still showing the courseware
                    // count of an earlier online row.
                    holder.itemView.tv_news_amount.text = ""
                } else if (item.type == 3) {
                    holder.setText(R.id.tv_type, context.getString(R.string.go_out_training))
                    holder.itemView.tv_news_amount.text = ""
                }
                holder.itemView.tv_description.text = item.name ?: ""
                holder.itemView.tv_comment_amount.text =
                    context.getString(R.string.comment, item.commentCount.toString())

                // A null imgUrl loads the default placeholder drawable, so the cover never shows a
                // stale image.
                if (item.imgUrl == null) {
                    holder.itemView.iv_cover.defaultLoad(R.drawable.shap_bg_default_img)
                } else
                    holder.itemView.iv_cover.defaultLoad(item.imgUrl!!)

                // A state other than 1 or 2 sets neither branch, so the tag keeps whatever
                // visibility the recycled view last had.
                when (item.state) {
                    1 -> {
                        holder.itemView.tv_continue_study_lable.visibility = View.VISIBLE
                    }
                    2 -> {
                        holder.itemView.tv_continue_study_lable.visibility = View.GONE
                    }
                }
            }

        }
    }
}
