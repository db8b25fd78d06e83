/*
 * Text view drawn in the typeface returned by TypeFaceUtils.SCMedium(), with font padding off. A
 * true value for the first song_style_text_view attribute in XML adds fake bold to the paint.
 */
package com.pelratro.strong.learning.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.utils.TypeFaceUtils

// 中等宋体TextView

class SongMediumStyleTextView(contxt: Context, attributeSet: AttributeSet?) :
    AppCompatTextView(contxt, attributeSet) {

    init {
        typeface = TypeFaceUtils.SCMedium()
        includeFontPadding = false
        val styledAttributes =
            contxt.obtainStyledAttributes(attributeSet, R.styleable.song_style_text_view)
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
