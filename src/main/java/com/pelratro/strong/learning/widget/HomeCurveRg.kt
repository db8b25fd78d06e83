/*
 * Paints a white filled shape behind the radio buttons of this RadioGroup. Its top edge runs along
 * y = 0 and dips through a half-ellipse centred on the screen width, then the shape follows the
 * right, bottom and left screen edges. The paint and the software layer are set up once in init,
 * and the path is rebuilt in every dispatchDraw call.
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
import android.widget.RadioGroup
import com.pelratro.strong.learning.utils.loggerE
import unnamed.screenHeight
import unnamed.screenWidth

class HomeCurveRg(context: Context, attrs: AttributeSet?) : RadioGroup(context, attrs) {


    private var widthg: Int = 0
    private var heightg: Int = 0


    private var path: Path? = null

    private var mPaint: Paint? = null

    init {
        // Any exception while setting up is only logged, which leaves path and mPaint null; the
        // `!!` in dispatchDraw would then throw.
        try {
            path = Path()
            mPaint = Paint()
            mPaint?.isAntiAlias = true
            mPaint?.color = Color.parseColor("#FFFFFF")

            mPaint?.style = Paint.Style.FILL
            // The shadow layer used in dispatchDraw needs software rendering.
            setLayerType(View.LAYER_TYPE_SOFTWARE, this!!.mPaint!!)
        } catch (e: Exception) {
            e.message.toString().loggerE()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        widthg = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        heightg = getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)

        setMeasuredDimension(widthg, heightg)
    }

    /**
     * The shape is drawn before super.dispatchDraw, so child buttons paint on top of it.
     */
    override fun dispatchDraw(canvas: Canvas) {
        "dispatchDraw".loggerE()
        path?.reset()
        mPaint?.setShadowLayer(5F, 1F, 1F, Color.parseColor("#CCCCCC"))
        path?.moveTo(0F, 0F)
        // xw is capped at screenWidth/10 - 25: 1080 gives 83, so xw stays 82; 720 gives 47.
        var xw = 82F
        if (xw > (screenWidth / 10 - 15F - 10F)) {
            xw = screenWidth / 10 - 15F - 10F
        }
        // For screenWidth 1080 and xw 82: lx 448, rx 632, ty -67, by 97.
        val lx = screenWidth * 0.5F - xw - 10
        val ty = -xw + 15
        val by = xw + 15
        val rx = screenWidth * 0.5F + xw + 10

        path?.lineTo(lx - 15F, 0f)
        path?.rQuadTo(15f, 0f, 15f, 15f)


        val rect = RectF(lx, ty, rx, by)
        // The lower half of the ellipse is traced from (lx, 15) to (rx, 15), starting a new
        // contour.
        path?.arcTo(rect, 180F, -180F, true)

        path?.rQuadTo(0f, -15F, 25f, -15f)


        path?.lineTo(screenWidth.toFloat(), 0f)
        path?.lineTo(screenWidth.toFloat(), screenHeight.toFloat())
        path?.lineTo(0f, screenHeight.toFloat())
        path?.lineTo(0f, 0f)



        canvas.drawPath(path!!, mPaint!!)


        super.dispatchDraw(canvas)
    }
}
