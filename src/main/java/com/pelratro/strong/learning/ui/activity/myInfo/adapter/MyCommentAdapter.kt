/*
 * Binds each MyCommentRecord to a row with its title, content and creation time, and shows a cover
 * image only when the record carries cover URLs.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.network.ServiceCreator
import com.pelratro.strong.learning.ui.entity.MyCommentRecord
import unnamed.defaultLoad

class MyCommentAdapter : BaseQuickAdapter<MyCommentRecord, BaseViewHolder>(R.layout.item_my_comment) {
    override fun convert(holder: BaseViewHolder, item: MyCommentRecord) {
        holder.setText(R.id.tv_title, item.title).setText(R.id.tv_content, item.content)
            .setText(R.id.tv_comment_time, item.createdTime)
        // The cover is hidden first on every bind, so a recycled row never keeps a previous
        // comment's image when this record has none.
        holder.setGone(R.id.iv_cover, true)
        // A null or empty coverUrls leaves the cover hidden. Only the first URL is shown, prefixed
        // with ServiceCreator.ImageURL.
        item.coverUrls?.let {
            if (it.isNotEmpty()) {
                holder.setGone(R.id.iv_cover, false)
                val iv = holder.itemView.findViewById<ImageView>(R.id.iv_cover)
                iv.defaultLoad(ServiceCreator.ImageURL + it[0])
            }
        }
    }
}
