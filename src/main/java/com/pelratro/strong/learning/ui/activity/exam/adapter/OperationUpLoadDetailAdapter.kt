/*
 * Displays each BasicFile row as an image by passing its fullFilePath to the defaultLoad extension
 * on the row's ImageView.
 */
package com.pelratro.strong.learning.ui.activity.exam.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.entity.BasicFile
import unnamed.defaultLoad

class OperationUpLoadDetailAdapter : BaseQuickAdapter<BasicFile, BaseViewHolder>(R.layout.item_operation_up_load_detail) {
    override fun convert(holder: BaseViewHolder, item: BasicFile) {
        // The load runs on every bind, so a recycled ImageView is given the new item's path.
        holder.getView<ImageView>(R.id.file_image).defaultLoad(item.fullFilePath)
    }
}
