/*
 * Returns the display width in pixels from the context's display metrics.
 */
package com.pelratro.strong.learning.utils

import android.content.Context

/**
 * 屏幕尺寸工具
 */
object ScreenUtils {

    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }
}
