/*
 * Binds each courseware entry to a vertical list row: a shortened title, a highlight color for the
 * row at selectPostion, a status marker when status is 1, a cover image and a type label. Rows
 * pick up a changed selectPostion only when they are bound again.
 */
package com.pelratro.strong.learning.ui.activity.classtraining.adapter

import android.app.Activity
import android.view.View

import androidx.core.content.res.ResourcesCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.common.EnumNewsType
import com.pelratro.strong.learning.ui.entity.TrainCourseNews

import kotlinx.android.synthetic.main.item_courseware_list_vertical.view.*

import unnamed.defaultLoad

class CoursewareListVerticalAdapter(var activity: Activity, var selectPostion: Int) :
    BaseQuickAdapter<TrainCourseNews, BaseViewHolder>(
        R.layout.item_courseware_list_vertical
    ) {

    override fun convert(holder: BaseViewHolder, item: TrainCourseNews) {
        // Overwrites the title on the item itself, so later readers see the short form; e.g. a
        // 14-character title becomes its first 10 characters plus "...", and rebinding leaves that
        // 13-character result unchanged.
        if (item.news.title.length > 10) {
            item.news.title = item.news.title.substring(0, 10) + "..."
        }
        holder.itemView.tv_course_title.text = item.news.title
        if (holder.layoutPosition == selectPostion) {
            holder.itemView.tv_course_title.setTextColor(
                ResourcesCompat.getColor(
                    activity.resources,
                    R.color.c_5050DE, null
                )
            )
        } else {
            holder.itemView.tv_course_title.setTextColor(
                ResourcesCompat.getColor(
                    activity.resources,
                    R.color.c_1A1E24, null
                )
            )
        }
        holder.itemView.tv_state.visibility = if (item.status == 1) View.VISIBLE else View.GONE
        // Stays empty when the cover list is null or empty; picture-text and file entries then get
        // a bundled placeholder instead.
        var image = ""
        val coverUrls = item.news.coverUrls
        if (coverUrls != null && coverUrls.size > 0) {
            image = coverUrls[0]
        }
        holder.itemView.iv_cover.defaultLoad(image)
        // Other news types set no label here, so a recycled row keeps its earlier label.
        if (item.news.newsType == EnumNewsType.IVideo) {
            holder.itemView.tv_lable.text = "视频"
        } else if (item.news.newsType == EnumNewsType.IPictureText) {
            holder.itemView.tv_lable.text = "文章"
            if (image.isEmpty()) {
                holder.itemView.iv_cover.defaultLoad(R.mipmap.bg_text)
            }
        } else if (item.news.newsType == EnumNewsType.IFile) {
            holder.itemView.tv_lable.text = "文档"
            if (image.isEmpty()) {
                holder.itemView.iv_cover.defaultLoad(R.mipmap.bg_word)
            }
        }
    }
}
