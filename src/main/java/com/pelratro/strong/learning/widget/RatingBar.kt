package com.pelratro.strong.learning.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * 评分星星（5颗）；clickable 时可点选评分
 */
class RatingBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val mStarCount = 5
    private var mSelectedNumber = 0

    /** 当前选中的星星个数 */
    val selectedNumber: Float
        get() = mSelectedNumber.toFloat()
    private val mStarSize = 14 * context.resources.displayMetrics.density
    private val mStarSpace = 4 * context.resources.displayMetrics.density
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mPath = Path()

    /**
     * 设置选中的星星个数
     */
    fun setSelectedNumber(number: Int) {
        mSelectedNumber = Math.max(0, Math.min(mStarCount, number))
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isClickable) return super.onTouchEvent(event)
        if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
            setSelectedNumber((event.x / (mStarSize + mStarSpace)).toInt() + 1)
        }
        return true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = (mStarSize * mStarCount + mStarSpace * (mStarCount - 1)).toInt()
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(mStarSize.toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        for (i in 0 until mStarCount) {
            mPaint.color = if (i < mSelectedNumber) Color.parseColor("#FFFFB300") else Color.parseColor("#FFDDDDDD")
            val left = i * (mStarSize + mStarSpace)
            mPath.reset()
            for (p in 0 until 10) {
                val r = if (p % 2 == 0) mStarSize / 2 else mStarSize / 5
                val angle = Math.toRadians(-90.0 + p * 36)
                val x = (left + mStarSize / 2 + r * Math.cos(angle)).toFloat()
                val y = (mStarSize / 2 + r * Math.sin(angle)).toFloat()
                if (p == 0) mPath.moveTo(x, y) else mPath.lineTo(x, y)
            }
            mPath.close()
            canvas.drawPath(mPath, mPaint)
        }
    }
}
