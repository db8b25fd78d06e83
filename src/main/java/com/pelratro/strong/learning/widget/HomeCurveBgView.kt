/*
 * Draws a grey outline with a soft shadow: a straight line from the left that dips into a downward
 * half-circle and continues right. All sizes come from the screen width, not from the view's own
 * measured size. The path is rebuilt on every draw.
 */
package com.pelratro.strong.learning.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import unnamed.screenWidth

class HomeCurveBgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {
    private var count = 0f

    private var widthg: Int = 0
    private var heightg: Int = 0


    private var path: Path = Path()

    private var mPaint: Paint = Paint()

    init {

        mPaint.isAntiAlias = true
        mPaint.color = Color.GRAY

        mPaint.style = Paint.Style.STROKE
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        widthg = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        heightg = getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)

        setMeasuredDimension(widthg, heightg)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The shadow set on the next line needs a software layer, because hardware rendering may
        // ignore a paint shadow on shapes.
        setLayerType(View.LAYER_TYPE_SOFTWARE, this.mPaint!!)
        this.mPaint.setShadowLayer(5F, 1F, 1F, Color.GRAY)
        // Worked example for screenWidth 1080: leftSpace 216, w = 412, h = 256.
        val leftSpace = screenWidth / 5

        val w: Int = (leftSpace * 2) - 20
        val h: Int = 40 + (leftSpace)

        // The path is a reused field, so it must be cleared before each rebuild.
        path.reset()
        path.moveTo(0F, 100F)

        path.rQuadTo(0F, 0F, w.toFloat(), 0F)
        path.rQuadTo(20F, 0F, 20F, 20F)
        // With w 412 and h 256 this gives (432, 0, 668, 236), a 236-pixel square, so the arc is a
        // true semicircle.
        val rect = RectF(
            w.toFloat() + 20,
            0F,
            w.toFloat() + ((h - 2 * 20).toFloat()) + 2 * 20,
            (h - 2 * 20 + 20).toFloat()
        )

        // A start of 180 with a sweep of -180 traces the lower half, left to right. forceMoveTo
        // begins a new contour here instead of joining with a line.
        path.arcTo(rect, 180F, -180F, true)

        path.rQuadTo(0F, -20F, 20F, -20F)

        path.rQuadTo(0F, 0F, w.toFloat(), 0F)


        canvas!!.drawPath(path, this.mPaint!!)
    }

}
