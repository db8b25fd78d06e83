/*
 * Binds course comments into item_course_comment rows: the user name, the comment time formatted
 * by TimeUtil, the score on the custom RatingBar and the content text. A label view is shown only
 * on rows whose comment id equals userId.
 */
package com.pelratro.strong.learning.ui.activity.classtraining.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.entity.CourseComment
import com.pelratro.strong.learning.utils.TimeUtil
import com.pelratro.strong.learning.widget.RatingBar
import com.pelratro.strong.learning.widget.SongRegularStyleTextView

/**
 * @Title: CourseCommentAdapter
 * @Description: 内训课程评论
 */
class CourseCommentAdapter : BaseQuickAdapter<CourseComment, BaseViewHolder>(R.layout.item_course_comment) {

    var userId = 0L
         /**
          * A null argument keeps the previous userId, which starts at 0.
          */
         fun setUserId(l: Long?) {
            if (l != null) {
                userId = l
            }
        }
    override fun convert(holder: BaseViewHolder, item: CourseComment) {
        holder.itemView.findViewById<TextView>(R.id.tv_user_name).text = item.userName
        holder.itemView.findViewById<TextView>(R.id.tv_comment_time).text = TimeUtil.longToString(item.commentTime, TimeUtil.fromatTypeYMDHM)
        holder.itemView.findViewById<RatingBar>(R.id.ratin_bar_comment).setSelectedNumber(item.commentScore)
        holder.itemView.findViewById<SongRegularStyleTextView>(R.id.tv_comment_content).text = item.commentContent
        // Both branches are set because rows are recycled, and after userId changes the rows must
        // be rebound for the label to update.
        holder.itemView.findViewById<TextView>(R.id.tv_user_labe).visibility = if (userId == item.id) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
