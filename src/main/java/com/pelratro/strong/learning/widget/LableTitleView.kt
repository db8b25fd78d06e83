/*
 * A titled label built from an inflated layout. The title text comes from a styled XML attribute
 * or from setText.
 */
package com.pelratro.strong.learning.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.pelratro.strong.learning.R

class LableTitleView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    lateinit var inflate:View
    init{
        inflate = LayoutInflater.from(context).inflate(R.layout.view_lable_title, this)
        val array = context.obtainStyledAttributes(attrs, R.styleable.lable_title_view)
        // This is null when the attribute is missing, which keeps the layout's own text.
        val content = array.getString(0)

        array.recycle()


        if(content!=null) {
            inflate.findViewById<SongRegularStyleTextView>(R.id.tv_title_lable_view).text =
                content
        }
    }

    fun setText(text: String){
        // Since init always sets inflate, this check only matters if setText is called during
        // superclass construction.
        if (this::inflate.isInitialized) {
            inflate.findViewById<SongRegularStyleTextView>(R.id.tv_title_lable_view).text = text
        }
    }
}
