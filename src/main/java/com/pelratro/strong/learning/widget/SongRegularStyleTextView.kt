/*
 * Text view drawn in the typeface returned by TypeFaceUtils.SCRegular(), with font padding off. A
 * true value for the first song_style_text_view attribute in XML adds fake bold to the paint.
 */
package com.pelratro.strong.learning.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.utils.TypeFaceUtils

// 常规宋体TextView

class SongRegularStyleTextView(context: Context, attributeSet: AttributeSet?) :
    AppCompatTextView(context, attributeSet) {

    init {
        typeface = TypeFaceUtils.SCRegular()
        includeFontPadding = false
        val styledAttributes =
            context.obtainStyledAttributes(attributeSet, R.styleable.song_style_text_view)
        // Reads index 0, the styleable's first attribute, which defaults to false. The array is
        // recycled once the value has been copied out.
        val hasBold =
            styledAttributes.getBoolean(0, false)
        styledAttributes.recycle()
        if (hasBold) {
            this.paint.apply {
                isFakeBoldText = true
            }
        }
    }
}
