/*
 * Captures a handwritten signature. Touch events build a Path for the current stroke, and onDraw
 * paints that path over an offscreen bitmap. Each finished stroke is drawn permanently into the
 * bitmap through cacheCanvas. The bitmap is created in onSizeChanged, so touch handling, clear and
 * save all need the view to have been laid out first. hasSigned reports whether any stroke has
 * moved since the last resize or clear, and save writes the bitmap to a PNG file.
 */
package com.pelratro.strong.learning.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View

import com.pelratro.strong.learning.utils.GlobalUtil

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import unnamed.dp2px

/**
 * @Description : 签名字板
 */
class SignView : View {
    lateinit var paint: Paint

    lateinit var path: Path

    private lateinit var signBitmap: Bitmap

    private lateinit var cacheCanvas: Canvas

    /**
     * Holds the last touch coordinates; every event overwrites them.
     */
    private var xAlixs: Float = 0f

    private var yAlixs: Float = 0f

    private var paintColor: Int = Color.BLACK

    private var paintWidth: Float = 15f

    private var mBackColor: Int = Color.WHITE

    /**
     * Becomes true only on ACTION_MOVE, so a tap without movement does not count as signed.
     */
    private var isSigned: Boolean = false

    val hasSigned: Boolean
        get() = isSigned

    constructor(context: Context?) : super(context) {
        init(context)
    }


    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }


    constructor(context: Context?, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(context)
    }

    /**
     * The same Paint draws both the strokes and the bitmap in onDraw.
     */
    fun init(context: Context?) {
        paint = Paint()
        path = Path()
        paint.color = paintColor
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
        paint.strokeWidth = paintWidth
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The bitmap is allocated only once and later size changes reuse it. The lines below still
        // wrap it in a new canvas and fill it with mBackColor, which wipes any signature and
        // resets isSigned.
        if (!::signBitmap.isInitialized) {
            val width = width
            val height = height
            // If a dimension is 0 or less, the screen width, or the screen height minus
            // 50f.dp2px(), is used in its place.
            signBitmap = Bitmap.createBitmap(
                if (width <= 0) GlobalUtil.getScreenWidth() else width, // 防止确实宽度为0
                if (height <= 0) GlobalUtil.getScreenHeight() - 50f.dp2px() else height,
                Bitmap.Config.ARGB_8888
            )
        }
        cacheCanvas = Canvas(signBitmap)
        cacheCanvas.drawColor(mBackColor)
        isSigned = false
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Finished strokes come from the bitmap; the stroke in progress is drawn from path on top
        // of it.
        canvas.drawBitmap(signBitmap, 0f, 0f, paint)
        canvas.drawPath(path, paint)
    }


    override fun onTouchEvent(event: MotionEvent): Boolean {
        xAlixs = event.x
        yAlixs = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Each new touch starts a fresh stroke; earlier strokes are already stored in the
                // bitmap.
                path.reset()
                path.moveTo(xAlixs, yAlixs)
            }

            MotionEvent.ACTION_MOVE -> {
                path.lineTo(xAlixs, yAlixs)
                isSigned = true
            }

            // On lift, the stroke is drawn into the bitmap and path is emptied, so onDraw does not
            // paint it twice.
            MotionEvent.ACTION_UP -> {
                cacheCanvas.drawPath(path, paint)
                path.reset()
            }

            else ->
                Log.e("SignView", "otherwise")
        }
        invalidate()
        // Returning true keeps the gesture's later MOVE and UP events coming to this view.
        return true
    }

    fun clear() {
        isSigned = false
        path.reset()
        paint.color = paintColor
        // CLEAR mode sets every bitmap pixel to transparent rather than filling it with
        // mBackColor. The paint colour is also reset, and isSigned goes back to false.
        cacheCanvas.drawColor(mBackColor, PorterDuff.Mode.CLEAR)
        invalidate()
    }

    /**
     * 保存
     *
     * @param path
     * @throws IOException
     */
    @Throws(IOException::class)
    fun save(path: String) {
        val baos: ByteArrayOutputStream
        baos = ByteArrayOutputStream()
        // The whole bitmap is compressed at quality 100, which PNG ignores because the format is
        // lossless. Any existing file at path is deleted and replaced.
        signBitmap.compress(
            Bitmap.CompressFormat.PNG,
            100,
            baos
        ) // 除了PNG还有很多常见格式，如jpeg等。
        val bytes = baos.toByteArray()
        if (bytes != null) {
            val file = File(path)
            if (file.exists()) {
                file.delete()
            }
            val fos = FileOutputStream(file)
            fos.write(bytes)
            fos.close()
        }

    }
}
