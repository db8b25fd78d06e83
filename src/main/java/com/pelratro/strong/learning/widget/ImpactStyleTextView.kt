/*
 * A TextView that uses the Impact font from the app's assets with no extra font padding. A boolean
 * style attribute can turn on fake bold.
 */
package com.pelratro.strong.learning.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.app.MyApplication

class ImpactStyleTextView(context: Context, attrs: AttributeSet?) :
    androidx.appcompat.widget.AppCompatTextView(context, attrs) {

    init {
        // The font file is read through the application context every time a view is constructed.
        typeface =
            Typeface.createFromAsset(MyApplication.mContext.assets, "fonts/impact.ttf")
        includeFontPadding = false
        val array = context.obtainStyledAttributes(attrs, R.styleable.song_style_text_view)
        // Index 0 is the first attribute of the styleable; it defaults to false when not set.
        val fakeBold = array.getBoolean(0, false)
        array.recycle()
        if (fakeBold) {
            paint.isFakeBoldText = true
        }
    }


}
