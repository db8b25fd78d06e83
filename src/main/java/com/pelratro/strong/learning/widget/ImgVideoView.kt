/*
 * Fills an inflated image tile with the first cover image, or a default drawable, and shows the
 * bottom video label only for video-type items.
 */
package com.pelratro.strong.learning.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.common.EnumNewsType
import kotlinx.android.synthetic.main.view_img_video.view.*
import unnamed.defaultLoad

class ImgVideoView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_img_video, this)
    }

    fun setType(type: Int, videoUrl: String?, coverUrls: List<String>?, voiceDurationSeconds: Long) {
        // The placeholder loads first, so an item with no covers never keeps a previous item's
        // image.
        iv_img.defaultLoad(R.drawable.shap_bg_default_img)
        // A null or empty list keeps the placeholder; covers after the first are ignored.
        if (coverUrls != null && coverUrls!!.size > 0) {
            iv_img.defaultLoad(coverUrls!![0])
        }
        // The video label shows only for EnumNewsType.IVideo.
        when (type) {
            EnumNewsType.IVideo -> {
                ly_bottom_video_lable.visibility = View.VISIBLE
            }
            else ->{
                ly_bottom_video_lable.visibility = View.GONE
            }

        }
    }

}
