/*
 * Inflates view_slide_gradients into this frame. On each scroll report it fades the title and
 * switches the back icon and the status bar font mode, based on how far scrollY has moved within
 * scrollHeight. Callers pass the current scrollY on every scroll change, and the views are looked
 * up by id on each call.
 */
package com.pelratro.strong.learning.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.pelratro.strong.learning.R

/**
 * @Description : 滑动渐变标题栏
 */
class SlideGradientsView : FrameLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater
            .from(context)
            .inflate(R.layout.view_slide_gradients, this)
    }

    // 状态栏字体颜色模式滑动
    fun onScrollListener(
        activity: Activity,
        scrollHeight: Int,
        scrollY: Int,
        foldIvResourse: Int,
        unfoldIvResourse: Int,
        foldIsDarkFont: Boolean,
        unfoldIsDarkFont: Boolean,
    ) {
        // At or above the top, the title is hidden and the unfold icon is shown; the status bar is
        // left as it is.
        if (scrollY <= 0) {
            findViewById<TextView>(R.id.tv_title).alpha = 0F
            findViewById<ImageView>(R.id.iv_back).setImageResource(unfoldIvResourse)
        } else if (scrollY in 1 until scrollHeight) {
            // Example with scrollHeight 200: scrollY 170 gives 0.85, above 0.8, so the fold font
            // and icon are applied. scrollY 40 gives 0.2, so the unfold font is applied. From 0.3
            // to 0.8 the status bar is not changed.
            val i: Float = scrollY.toFloat() / scrollHeight
            val scale = 1f * i
            findViewById<TextView>(R.id.tv_title).alpha = scale

            if (scale > 0.8) {
                ImmersionBar.with(activity)
                    .statusBarDarkFont(foldIsDarkFont)
                    .init()

                findViewById<ImageView>(R.id.iv_back).setImageResource(foldIvResourse)
            } else if (scale < 0.3) {
                ImmersionBar.with(activity)
                    .statusBarDarkFont(unfoldIsDarkFont)
                    .init()
            }

            // From 0.7 up to 0.8, for example 150 of 200, neither icon branch runs, so the icon
            // keeps its last value.
            if (scale < 0.7) {
                findViewById<ImageView>(R.id.iv_back).setImageResource(unfoldIvResourse)
            }

        } else {
            // Reached when scrollY is at least scrollHeight. It is also reached for any positive
            // scrollY when scrollHeight is 0 or less, because the range above is then empty.
            ImmersionBar.with(activity)
                .statusBarDarkFont(foldIsDarkFont)
                .init()

            findViewById<TextView>(R.id.tv_title).alpha = 1F
            findViewById<ImageView>(R.id.iv_back).setImageResource(foldIvResourse)
        }
    }

}
