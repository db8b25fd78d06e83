package com.pelratro.strong.learning.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 圆角矩形进度条，进度 0~100
 */
class RoundRectProgressBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var mProgress = 0
    private var mProgressColor = Color.BLUE
    private var mFillProgressColor = Color.parseColor("#FFE5E5E5")
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mRect = RectF()

    /**
     * 设置进度和进度颜色
     */
    fun setProgress(progress: Int, color: Int) {
        mProgress = Math.max(0, Math.min(100, progress))
        mProgressColor = color
        invalidate()
    }

    /**
     * 设置底色
     */
    fun setFillProgressColor(color: Int) {
        mFillProgressColor = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val radius = height / 2f
        mPaint.color = mFillProgressColor
        mRect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(mRect, radius, radius, mPaint)
        if (mProgress > 0) {
            mPaint.color = mProgressColor
            mRect.right = width * mProgress / 100f
            canvas.drawRoundRect(mRect, radius, radius, mPaint)
        }
    }
}
