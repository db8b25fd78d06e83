/*
 * Gives the title the id tv_title, a 16sp text size, and grey and blue colours for the normal and
 * selected states.
 */
package com.pelratro.strong.learning.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import com.pelratro.strong.learning.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * 首页频道标题：标题文字即本View（id 为 tv_title），选中为蓝色
 */
class MySimplePagerTitleView(context: Context, attrs: AttributeSet?) : SimplePagerTitleView(context) {

    init {
        id = R.id.tv_title
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        normalColor = Color.parseColor("#FF666666")
        selectedColor = Color.parseColor("#FF1E6FD9")
        // The title shows the unselected colour until it is first selected.
        setTextColor(normalColor)
    }
}
