/*
 * Loads each file's fullFilePath into the row's image view through the shared defaultLoad
 * extension, one image per row of the details list.
 */
package com.pelratro.strong.learning.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.entity.BasicFile
import unnamed.defaultLoad

/**
 * 资料详情图片列表
 */
class ExamInfoDetailsAdapter : BaseQuickAdapter<BasicFile, BaseViewHolder>(R.layout.item_exam_info_details) {
    override fun convert(holder: BaseViewHolder, item: BasicFile) {
        holder.getView<ImageView>(R.id.file_image).defaultLoad(item.fullFilePath)
    }
}
