/*
 * Binds training plans to list rows: a type label and, for type 1 only, a courseware count, then
 * the name, cover image and comment count, all formatted through string resources.
 */
package com.pelratro.strong.learning.ui.activity.classtraining.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.activity.classtraining.TrainListActivity
import com.pelratro.strong.learning.ui.entity.RecordsTrainPlan

import kotlinx.android.synthetic.main.item_train_list.view.*

import unnamed.defaultLoad

class TrainListAdapter(var activity:TrainListActivity) :
    BaseQuickAdapter<RecordsTrainPlan, BaseViewHolder>(R.layout.item_train_list) {

    override fun convert(holder: BaseViewHolder, item: RecordsTrainPlan) {
        // Type 1 fills the count from newsAmount; types 2 and 3 clear it; any other type sets
        // neither the type label nor the count, so a recycled row keeps its old text for both.
        if (item.type == 1) {
            holder.setText(R.id.tv_type, context.getString(R.string.online_training))
            holder.itemView.tv_news_amount.text = context.getString(R.string.courseware, item.newsAmount.toString())
        } else if (item.type == 2) {
            holder.setText(R.id.tv_type, context.getString(R.string.focused_training))
            holder.itemView.tv_news_amount.text = ""
        } else if (item.type == 3) {
            holder.setText(R.id.tv_type, context.getString(R.string.go_out_training))
            holder.itemView.tv_news_amount.text = ""
        }

        holder.itemView.tv_description.text = item.name //标题
        holder.itemView.iv_cover.defaultLoad(item.imgUrl.toString()) //封面图
        holder.itemView.tv_comment_amount.text = context.getString(R.string.comment, item.commentCount.toString())//评论个数

    }
}
