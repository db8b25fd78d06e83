/*
 * Inflates a fixed layout into this frame and fills its title view from styleable index 1 and its
 * content view from index 0, each only when the attribute is set in XML. setContent can later
 * replace the content text, but there is no title setter.
 */
package com.pelratro.strong.learning.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.pelratro.strong.learning.R

 class StudyDetailsTitleContentLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    lateinit var inflate: View
    init {
        // With this frame as root, the inflated views become its children, so the later
        // findViewById calls search them.
        inflate = LayoutInflater.from(context).inflate(R.layout.view_study_details_layout, this)
        val obtainStyledAttributes: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.sdtc_layout)
        val title:String? = obtainStyledAttributes.getString(1)
        val des:String? = obtainStyledAttributes.getString(0)
        obtainStyledAttributes.recycle()
        if (title!=null){
            inflate.findViewById<SongRegularStyleTextView>(R.id.tv_title).text=title
        }
        if (des!=null){
            inflate.findViewById<SongRegularStyleTextView>(R.id.tv_content).text=des
        }
    }

    fun setContent(content: String){
        if (this::inflate.isInitialized){
            inflate.findViewById<SongRegularStyleTextView>(R.id.tv_content).text=content
        }
    }
}
