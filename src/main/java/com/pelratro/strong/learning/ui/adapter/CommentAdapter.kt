/*
 * Shows each comment, held as a plain string rather than an object, as the text of one row in the
 * video comment list.
 */
package com.pelratro.strong.learning.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R

/**
 * 视频评论列表
 */
class CommentAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_train_video_comment) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_comment_content, item)
    }
}
