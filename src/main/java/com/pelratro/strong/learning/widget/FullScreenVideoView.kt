/*
 * Measures to whatever size the parent's specs give, whatever the video's own size.
 * getDefaultSize(0, spec) returns the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED.
 */
package com.pelratro.strong.learning.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

/**
 * 铺满父布局的VideoView
 */
class FullScreenVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    VideoView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = getDefaultSize(0, widthMeasureSpec)
        val height = getDefaultSize(0, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }
}
