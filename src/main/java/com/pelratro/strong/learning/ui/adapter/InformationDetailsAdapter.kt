/*
 * Lists a news item's attachments, one row per file showing its original file name; this adapter
 * sets no click handling.
 */
package com.pelratro.strong.learning.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.entity.NewsFile

/**
 * 资讯附件列表
 */
class InformationDetailsAdapter : BaseQuickAdapter<NewsFile, BaseViewHolder>(R.layout.item_information_file) {

    override fun convert(holder: BaseViewHolder, item: NewsFile) {
        holder.setText(R.id.tv_file_name, item.originFileName)
    }
}
