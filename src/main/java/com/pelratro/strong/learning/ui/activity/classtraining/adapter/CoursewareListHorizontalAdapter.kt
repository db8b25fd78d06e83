/*
 * Binds a horizontal list of training course items. Each row shows a lesson number in Chinese
 * numerals, a status label, and a cover with a type label. The row at selectPostion, which starts
 * at the position passed to the constructor, gets the highlight color and every other row gets the
 * normal one. Changing selectPostion therefore needs the rows rebound before they repaint.
 */
package com.pelratro.strong.learning.ui.activity.classtraining.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.common.EnumNewsType
import com.pelratro.strong.learning.ui.activity.classtraining.VoidClassTrainActivity
import com.pelratro.strong.learning.ui.entity.TrainCourseNews
import com.pelratro.strong.learning.utils.NumberUtil
import com.pelratro.strong.learning.widget.SongRegularStyleTextView

import unnamed.defaultLoad

/**
 * @Title: CoursewareListHorizontalAdapter
 */
class CoursewareListHorizontalAdapter(var activity: VoidClassTrainActivity, var postion: Int) :
        BaseQuickAdapter<TrainCourseNews, BaseViewHolder>(R.layout.item_courseware_list_horizontal) {

   var selectPostion = postion

    init {
        setOnItemClickListener(OnItemClickListener {
            adapter, view, i ->

        })
    }
    override fun convert(holder: BaseViewHolder, item: TrainCourseNews) {
        // Numbers start at one: the row at layout position 0 is labelled with int2chineseNum(1)
        // placed into R.string.course.
        val positon = holder.layoutPosition + 1
        holder.itemView.findViewById<SongRegularStyleTextView>(R.id.tv_course_number).text = context.resources.getString(R.string.course, NumberUtil.int2chineseNum(positon))
        if(holder.layoutPosition == selectPostion) {
            holder.itemView.findViewById<SongRegularStyleTextView>(R.id.tv_course_number).setTextColor(ResourcesCompat.getColor(activity.resources, R.color.c_5050DE, null))
        }else{
            // The else branch resets the color on recycled views that were highlighted before.
            holder.itemView.findViewById<SongRegularStyleTextView>(R.id.tv_course_number).setTextColor(ResourcesCompat.getColor(activity.resources, R.color.c_1A1E24, null))
        }
        // Only status 1 shows the state label.
        holder.itemView.findViewById<TextView>(R.id.tv_state).visibility = if(item.status == 1) {
            View.VISIBLE
        }else{
            View.GONE
        }
        // Only video rows use this URL, and an empty or null list gives an empty string.
        val coverUrls = if (!item.news.coverUrls.isNullOrEmpty()) {
            item.news.coverUrls!![0]
        } else {
            ""
        }
        // A news type that matches none of the three branches sets neither the label nor the cover
        // in this method.
        if (item.news.newsType == EnumNewsType.IVideo) {
            holder.itemView.findViewById<TextView>(R.id.tv_lable).text = "视频"
            holder.itemView.findViewById<ImageView>(R.id.iv_cover).defaultLoad(coverUrls)
        } else if (item.news.newsType == EnumNewsType.IPictureText) {
            holder.itemView.findViewById<TextView>(R.id.tv_lable).text = "文章"
            holder.itemView.findViewById<ImageView>(R.id.iv_cover).defaultLoad(R.mipmap.bg_text)
        } else if (item.news.newsType == EnumNewsType.IFile) {
            holder.itemView.findViewById<TextView>(R.id.tv_lable).text = "文档"
            holder.itemView.findViewById<ImageView>(R.id.iv_cover).defaultLoad(R.mipmap.bg_word)
        }
    }
}
