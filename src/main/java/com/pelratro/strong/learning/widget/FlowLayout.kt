package com.pelratro.strong.learning.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * 流式布局：子View从左到右排列，放不下换行；isSingleLine 时只显示第一行
 */
class FlowLayout(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {

    /**
     * Changing it requests a new measure and layout, so the height and the hidden lines update.
     */
    var isSingleLine = false
        set(value) {
            field = value
            requestLayout()
        }

    var listener: OnLayoutListener? = null

    /** 每个子View所在的行，-1 表示不显示 */
    private val mChildLines = ArrayList<Int>()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val maxWidth = widthSize - paddingLeft - paddingRight
        mChildLines.clear()
        var line = 0
        var lineWidth = 0
        var lineHeight = 0
        var height = 0
        var shownHeight = 0
        var width = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // GONE children get no line, and onLayout skips them.
            if (child.visibility == View.GONE) {
                mChildLines.add(-1)
                continue
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as MarginLayoutParams
            val childWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin
            if (lineWidth > 0 && lineWidth + childWidth > maxWidth) {
                height += lineHeight
                if (line == 0) shownHeight = height
                line++
                lineWidth = 0
                lineHeight = 0
            }
            mChildLines.add(line)
            lineWidth += childWidth
            lineHeight = Math.max(lineHeight, childHeight)
            width = Math.max(width, lineWidth)
        }
        height += lineHeight
        if (line == 0) shownHeight = height
        val lineCount = if (childCount == 0) 0 else line + 1
        // Example: line heights of 40 and 30 give a height of 70, or 40 when isSingleLine is set.
        val contentHeight = if (isSingleLine) shownHeight else height
        setMeasuredDimension(
            resolveSize(width + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(contentHeight + paddingTop + paddingBottom, heightMeasureSpec)
        )
        listener?.addViewSuccess(lineCount)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var left = paddingLeft
        var top = paddingTop
        var currentLine = 0
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val line = if (i < mChildLines.size) mChildLines[i] else -1
            // Children beyond the last measure, GONE children and, in single-line mode, lines
            // after the first are laid out at zero size.
            if (line < 0 || (isSingleLine && line > 0)) {
                child.layout(0, 0, 0, 0)
                continue
            }
            val lp = child.layoutParams as MarginLayoutParams
            // Line numbers only grow with the child index, so each change adds the previous line's
            // height to top and moves left back to the padding.
            if (line != currentLine) {
                currentLine = line
                left = paddingLeft
                top += lineHeight
                lineHeight = 0
            }
            val childLeft = left + lp.leftMargin
            val childTop = top + lp.topMargin
            child.layout(childLeft, childTop, childLeft + child.measuredWidth, childTop + child.measuredHeight)
            left += child.measuredWidth + lp.leftMargin + lp.rightMargin
            lineHeight = Math.max(lineHeight, child.measuredHeight + lp.topMargin + lp.bottomMargin)
        }
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = MarginLayoutParams(context, attrs)

    override fun generateDefaultLayoutParams(): LayoutParams =
        MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams = MarginLayoutParams(p)

    /**
     * Children added with other params are converted through generateLayoutParams, which the casts
     * to MarginLayoutParams in onMeasure and onLayout depend on.
     */
    override fun checkLayoutParams(p: LayoutParams?): Boolean = p is MarginLayoutParams

    interface OnLayoutListener {
        /**
         * 子View排布完成，size 为需要的行数
         */
        fun addViewSuccess(size: Int)
    }
}
