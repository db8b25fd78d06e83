/*
 * Draws one dot per banner page in a row, with the current one in selectedColor and selectedWidth,
 * and takes no space when there is at most one page.
 */
package com.pelratro.strong.learning.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.youth.banner.indicator.BaseIndicator

/**
 * 轮播图圆点指示器
 */
class CircleIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BaseIndicator(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val count = config.indicatorSize
        if (count <= 1) {
            setMeasuredDimension(0, 0)
            return
        }
        // Each slot is as wide as the larger dot, so a bigger selected dot does not shift the
        // others. With 3 pages, widths 10 and 14 and a space of 8, the view measures 58 by 14.
        val diameter = Math.max(config.normalWidth, config.selectedWidth)
        val width = diameter * count + config.indicatorSpace * (count - 1)
        setMeasuredDimension(width, diameter)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = config.indicatorSize
        if (count <= 1) return
        val diameter = Math.max(config.normalWidth, config.selectedWidth)
        for (i in 0 until count) {
            val selected = i == config.currentPosition
            mPaint.color = if (selected) config.selectedColor else config.normalColor
            val radius = (if (selected) config.selectedWidth else config.normalWidth) / 2f
            // Dot i is centred in its slot: with the numbers above, the centres are at 7, 29 and
            // 51.
            val cx = i * (diameter + config.indicatorSpace) + diameter / 2f
            canvas.drawCircle(cx, diameter / 2f, radius, mPaint)
        }
    }
}
