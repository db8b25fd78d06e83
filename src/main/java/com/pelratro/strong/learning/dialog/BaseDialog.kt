/*
 * Shows a layout resource as a dialog whose window is stretched to the full display width over a
 * transparent background. The two-argument constructor centres it and ignores outside touches; the
 * three-argument one takes a gravity, closes on outside touch, and adds the bottom_pop_animation
 * window animation with a different style. Callers then reach the layout's views by id to set
 * text, size, click handlers and visibility, and can attach data in one tag slot or under integer
 * keys.
 */
package com.pelratro.strong.learning.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.pelratro.strong.learning.R

/**
 *  描述：基础弹框
 */
class BaseDialog : Dialog {

    /**
     * Single untyped slot set by setTag(Any), kept apart from tagMap.
     */
    private var tag: Any? = null
    /**
     * Tags stored by integer key; setting an existing key replaces its value.
     */
    private val tagMap = mutableMapOf<Int, Any>()

    constructor(context: Context, layRes: Int) : super(context, R.style.baseDialog) {
        //设置属性
        setCanceledOnTouchOutside(false) //触摸外围是否关闭
        setContentView(layRes)
        val window = window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            val dm = DisplayMetrics()
            val manager = window.windowManager
            // Fills dm with the display size; its widthPixels becomes the window width while the
            // height keeps its current attribute value.
            manager.defaultDisplay.getMetrics(dm)
            //去掉整个页面的左右padding
            window.setLayout(dm.widthPixels, window.attributes.height)

            // A transparent window background leaves only the layout's own drawing visible.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    constructor(context: Context, layRes: Int, gravity: Int) : super(context, R.style.Dialog) {
        //设置属性
        setCanceledOnTouchOutside(true) //触摸外围是否关闭
        setContentView(layRes)
        val window = window
        if (window != null) {
            window.setGravity(gravity)
            window.setWindowAnimations(R.style.bottom_pop_animation)

            val dm = DisplayMetrics()
            val manager = window.windowManager
            manager.defaultDisplay.getMetrics(dm)
            //去掉整个页面的左右padding
            window.setLayout(dm.widthPixels, window.attributes.height)

            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }


    /**
     * 创建获取子View
     */

    fun <T : View> findViewByRootView(viewId: Int): T {
        return findViewById<T>(viewId)
    }

    /**
     * 文本框设置
     *
     * @param viewID
     * @param content
     */

    fun setText(viewID: Int, content: String?) {
        try {
            val textView = findViewByRootView<TextView>(viewID)
            textView.text = content
        } catch (e: Exception) {
            // Any exception from the lookup or assignment is rethrown as a bare
            // NullPointerException, dropping the original cause.
            throw NullPointerException()
        }

    }

    /**
     * 文本框设置
     *
     * @param viewID
     * @param content
     * @param size
     */

    fun setText(viewID: Int, content: String?, size: Float) {
        try {
            val textView = findViewByRootView<TextView>(viewID)
            textView.text = content
            // TextView.textSize takes the value in sp units.
            textView.textSize = size
        } catch (e: Exception) {
            throw NullPointerException()
        }

    }

    /**
     * 点击事件注册
     *
     * @param viewID
     * @param clickListener
     */

    fun setOnClickListener(viewID: Int, clickListener: View.OnClickListener) {
        findViewByRootView<View>(viewID).setOnClickListener(clickListener)
    }

     fun setCancelClickListener(viewID: Int) {
        val view = findViewByRootView<View>(viewID)
        view?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Closes this dialog when the view with viewID is clicked.
                dismiss()
            }
        })
    }


    /**
     * 设置控件可见性
     * @param viewId
     * @param visable
     */
    fun setVisible(viewId: Int, visable: Int) {
        // visable goes straight to View.visibility, so it should be View.VISIBLE, INVISIBLE or
        // GONE.
        findViewByRootView<View>(viewId).visibility = visable
    }


    fun setTag(tag: Any) {
        this.tag = tag
    }

    fun getTag(): Any? {
        return tag
    }

    fun setTag(key: Int, tag: Any) {
        tagMap[key] = tag
    }

    fun getTag(key: Int): Any? {
        // Returns null when no tag was stored for key.
        return if (tagMap.containsKey(key)) tagMap[key] else null
    }
}
