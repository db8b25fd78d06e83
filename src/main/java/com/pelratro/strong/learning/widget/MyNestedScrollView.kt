/*
 * A NestedScrollView that forwards each scroll-position change to one optional listener. The
 * listener gets the new and old offsets.
 */
package com.pelratro.strong.learning.widget

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

class MyNestedScrollView(context: Context, attrs: AttributeSet?) : NestedScrollView(context, attrs) {


    private var mOnScrollChanged: OnScrollChanged? = null


    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        // Scrolling keeps its normal behavior; the listener is called after it.
        super.onScrollChanged(l, t, oldl, oldt)
        if (mOnScrollChanged != null) {
            mOnScrollChanged!!.onScroll(l, t, oldl, oldt)
        }
    }


    /**
     * Passing null removes the listener, and setting a new one replaces the old.
     */
    fun setOnScrollChanged(onScrollChanged: OnScrollChanged?) {
        mOnScrollChanged = onScrollChanged
    }


    /**
     * 自定义的ScrollView监听器
     */
    interface OnScrollChanged {
        /**
         * The values are the new and previous scroll offsets in pixels, in that order.
         */
        fun onScroll(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int)
    }

}
