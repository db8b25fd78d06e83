/*
 * Renders the file list, in which an item whose type equals the ADD_BUTTON constant shows only the
 * add control and any other item shows the delete and file views. The three ids registered in init
 * make taps on those views reach the adapter's child-click listener. Files are loaded as a parsed
 * Uri when they are content URIs and as a plain string otherwise.
 */
package com.pelratro.strong.learning.ui.adapter

import android.net.Uri
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.activity.sigin.SiginAppealActivity
import com.pelratro.strong.learning.ui.entity.PostFileData
import unnamed.defaultLoad
import unnamed.load

class PostFileAdapter :
    BaseQuickAdapter<PostFileData, BaseViewHolder>(R.layout.item_post_file, null) {
    /**
     * These ids must be registered before clicks on them are delivered as child clicks.
     */
    init {
        addChildClickViewIds(R.id.tv_add)
        addChildClickViewIds(R.id.iv_delete)
        addChildClickViewIds(R.id.iv_file)
    }

    override fun convert(holder: BaseViewHolder, item: PostFileData) {
        holder.setGone(R.id.tv_add, item?.type != SiginAppealActivity.ADD_BUTTON)
        holder.setGone(R.id.iv_delete, item?.type == SiginAppealActivity.ADD_BUTTON)
        holder.setGone(R.id.iv_file, item?.type == SiginAppealActivity.ADD_BUTTON)

        if(item.type == SiginAppealActivity.FILE_VIEW){
            val fileUrl = item.fileUrl

            when{
                // Local content URIs are parsed into a Uri for defaultLoad, while any other string
                // goes to load with 10f.
                fileUrl.startsWith("content://") ->{
                    holder.itemView.findViewById<ImageView>(R.id.iv_file).defaultLoad(Uri.parse(fileUrl))
                }
                else ->{
                    holder.itemView.findViewById<ImageView>(R.id.iv_file).load(fileUrl,10f)

                }
            }
        }

    }
}
