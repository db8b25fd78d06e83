/*
 * Inflates a fixed layout into this frame, then copies two optional string attributes into its
 * title and content text views. Styleable index 1 goes to the title and index 0 to the content,
 * and a missing attribute leaves the layout's own text. setContent and setTitle later overwrite
 * those same two views.
 */
package com.pelratro.strong.learning.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.pelratro.strong.learning.R

 class StudyDetailsTabLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    lateinit var inflate: View
    init {
        inflate = LayoutInflater.from(context).inflate(R.layout.view_study_detial_tab_layout, this)
        val obtainStyledAttributes: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.sdtl_layout)
        val title:String? = obtainStyledAttributes.getString(1)
        val des:String? = obtainStyledAttributes.getString(0)
        // Both strings are read before recycle, since the TypedArray must not be used after it is
        // returned.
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

    fun setTitle(content: String){
        if (this::inflate.isInitialized){
            inflate.findViewById<SongRegularStyleTextView>(R.id.tv_title).text=content
        }
    }
}
