/*
 * Text view drawn in the typeface returned by TypeFaceUtils.SCBold(), with font padding turned
 * off. If the first attribute of song_style_text_view is true in its XML, the paint also gets fake
 * bold.
 */
package com.pelratro.strong.learning.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.utils.TypeFaceUtils

/**
 * @Description : 宋体加粗
 */
open class SongBoldTextView(context: Context, attrs: AttributeSet?) :
    AppCompatTextView(context, attrs) {

    init {
        val typeface = TypeFaceUtils.SCBold()
        setTypeface(typeface)
        includeFontPadding = false
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.song_style_text_view)
        // Index 0 is the first attribute of the styleable; when it is absent, the value reads
        // false.
        val hasBold = attributes.getBoolean(0, false)
        attributes.recycle()
        if (hasBold) {
            this.paint.apply {
                isFakeBoldText = true
            }
        }
    }
}
