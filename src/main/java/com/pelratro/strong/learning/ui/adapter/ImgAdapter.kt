/*
 * Shows uploaded material images, loading each file's fullFilePath into its row through
 * defaultLoad, the same binding as the details list but in the training image row layout.
 */
package com.pelratro.strong.learning.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.entity.BasicFile
import unnamed.defaultLoad

/**
 * 上传资料图片列表
 */
class ImgAdapter : BaseQuickAdapter<BasicFile, BaseViewHolder>(R.layout.item_training_img) {
    override fun convert(holder: BaseViewHolder, item: BasicFile) {
        holder.getView<ImageView>(R.id.iv_img).defaultLoad(item.fullFilePath)
    }
}
