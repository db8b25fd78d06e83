/*
 * Text view whose text comes from the first attribute of its styleable when that is set in XML. It
 * always applies a fixed color and 5dp top and bottom padding converted by dp2px, with no side
 * padding.
 */
package com.pelratro.strong.learning.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.pelratro.strong.learning.R
import unnamed.dp2px

/**
 *  必要信息
 */
class TextViewEssentialInfor(context: Context, attrs: AttributeSet?) :
    AppCompatTextView(context, attrs) {
    init {
        val obtainStyledAttributes: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.textview_essential_info)
        val content: String? =
            obtainStyledAttributes.getString(0)
        obtainStyledAttributes.recycle()
        content?.let {
            text = content
        }
        setTextColor(ContextCompat.getColor(context, R.color.c_6A6977))
        setPadding(0, dp2px(5f), 0, dp2px(5f))
    }
}
