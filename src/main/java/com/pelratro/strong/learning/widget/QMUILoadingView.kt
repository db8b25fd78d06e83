package com.pelratro.strong.learning.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * 菊花加载控件：12条线段轮转
 */
class QMUILoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private var mSize = (32 * context.resources.displayMetrics.density).toInt()
    private var mPaintColor = Color.GRAY
    private var mAnimateValue = 0
    private var mAnimator: ValueAnimator? = null
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeCap = Paint.Cap.ROUND }

    fun setColor(color: Int) {
        mPaintColor = color
        invalidate()
    }

    fun setSize(size: Int) {
        mSize = size
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(mSize, mSize)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mAnimator = ValueAnimator.ofInt(0, LINE_COUNT - 1).apply {
            duration = 600
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                mAnimateValue = it.animatedValue as Int
                invalidate()
            }
            start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mAnimator?.cancel()
        mAnimator = null
    }

    override fun onDraw(canvas: Canvas) {
        val width = mSize / 12f
        mPaint.strokeWidth = width
        mPaint.color = mPaintColor
        val center = mSize / 2f
        canvas.save()
        canvas.rotate(mAnimateValue * 30f, center, center)
        for (i in 0 until LINE_COUNT) {
            mPaint.alpha = (i + 1) * 255 / LINE_COUNT
            canvas.drawLine(center, width, center, mSize / 3f, mPaint)
            canvas.rotate(30f, center, center)
        }
        canvas.restore()
    }

    companion object {
        private const val LINE_COUNT = 12
    }
}
