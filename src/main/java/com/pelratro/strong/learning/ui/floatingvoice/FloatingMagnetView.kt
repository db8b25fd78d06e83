/*
 * A FrameLayout that the user drags up and down by changing its bottom margin inside its parent. A
 * tap without movement is reported to the MagnetViewListener. The gesture is taken from child
 * views only once the finger passes the touch slop, so children still get plain taps.
 * mScreenHeight holds the current bottom margin, clamped to the parent while dragging. At drag
 * end, parent height minus that margin is stored under "floatingY".
 */
package com.pelratro.strong.learning.ui.floatingvoice

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import com.pelratro.strong.learning.utils.KVUtils

/**
 * 可上下拖动的悬浮框
 */
open class FloatingMagnetView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var mMagnetViewListener: MagnetViewListener? = null

    /**
     * 悬浮框距容器底部的距离
     */
    private var mScreenHeight = 0

    /**
     * Sets the margin the next drag starts from without applying it to layoutParams.
     */
    fun setMScreenHeight(screenHeight: Int) {
        mScreenHeight = screenHeight
    }

    private var mDownY = 0f
    private var mDownBottomMargin = 0
    private var mMoved = false
    private val mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop

    fun setMagnetViewListener(magnetViewListener: MagnetViewListener?) {
        mMagnetViewListener = magnetViewListener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            // The down position is recorded here as well, because a child that consumes the down
            // keeps onTouchEvent from seeing it.
            MotionEvent.ACTION_DOWN -> startDrag(ev)
            // Past the slop, returning true takes the rest of the gesture from the children, so
            // onTouchEvent handles the drag.
            MotionEvent.ACTION_MOVE -> if (Math.abs(ev.rawY - mDownY) > mTouchSlop) return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> startDrag(event)
            MotionEvent.ACTION_MOVE -> {
                if (Math.abs(event.rawY - mDownY) > mTouchSlop) mMoved = true
                // Example: down at rawY 800 with margin 100, finger at 700 gives margin 100 - (700
                // - 800) = 200, so the view rises by 100.
                if (mMoved) updateBottomMargin(mDownBottomMargin - (event.rawY - mDownY).toInt())
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (mMoved) {
                    val parentHeight = (parent as? ViewGroup)?.height ?: 0
                    // Example: a parent 1600 tall with margin 200 stores 1400; without a ViewGroup
                    // parent the stored value is the negative margin.
                    KVUtils.saveData("floatingY", (parentHeight - mScreenHeight).toFloat())
                } else if (event.action == MotionEvent.ACTION_UP) {
                    mMagnetViewListener?.onClick(this)
                }
                // Runs after every up or cancel, whether or not the view moved, so subclasses can
                // react to any touch end.
                onTouchEnd()
            }
        }
        // Returning true keeps the rest of the gesture coming to this view, even when no child
        // handled the down.
        return true
    }

    private fun startDrag(event: MotionEvent) {
        mDownY = event.rawY
        // Drags are measured from the margin at touch down, not from the raw finger position.
        mDownBottomMargin = mScreenHeight
        mMoved = false
    }

    private fun updateBottomMargin(margin: Int) {
        // Without a ViewGroup parent nothing moves and mScreenHeight keeps its value.
        val parentHeight = (parent as? ViewGroup)?.height ?: return
        // Keeps the view inside the parent. Example: parent 1600, view 200, requested 1500 becomes
        // 1400. If the view is taller than the parent, the margin becomes 0.
        mScreenHeight = Math.max(0, Math.min(margin, parentHeight - height))
        val params = layoutParams as? MarginLayoutParams ?: return
        params.bottomMargin = mScreenHeight
        // Reassigning layoutParams requests a new layout, so the margin takes effect.
        layoutParams = params
    }

    open fun onTouchEnd() {}
}
