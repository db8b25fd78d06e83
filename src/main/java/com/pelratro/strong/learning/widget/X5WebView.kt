package com.pelratro.strong.learning.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * 带滚动监听的WebView
 */
class X5WebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    private var mOnScrollChanged: OnScrollChanged? = null

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        mOnScrollChanged?.onScroll(l, t, oldl, oldt)
    }

    fun setOnScrollChanged(onScrollChanged: OnScrollChanged?) {
        mOnScrollChanged = onScrollChanged
    }

    interface OnScrollChanged {
        fun onScroll(l: Int, t: Int, oldl: Int, oldT: Int)
    }
}
