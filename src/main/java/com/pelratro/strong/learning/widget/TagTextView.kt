/*
 * Shows tag labels as images in front of plain text. setContentAndTag joins every tag title,
 * followed by the content, into one string. For each tag it then inflates a label layout, styles
 * it, renders it to a bitmap and covers that tag's title characters with an image span. The titles
 * are thus replaced by the drawn labels while the content stays text.
 */
package com.pelratro.strong.learning.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.entity.TextTag
import com.pelratro.strong.learning.utils.loggerE

class TagTextView : SongBoldTextView {

    private lateinit var mContext: Context

    private var content_buffer: StringBuffer? = null

    private var view: View? = null

    @SuppressLint("InflateParams")
    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs){
        mContext = context
    }


    lateinit var tv_tag: TextView
    /**
     * Spans start at the summed length of the earlier titles: tags "AB" and "CDE" with content "x"
     * give "ABCDEx", with the first label over 0–2 and the second over 2–5.
     */
    fun setContentAndTag(content: String?, tags: List<TextTag>) {
        try {
            content_buffer = StringBuffer()
            for (tag in tags) {
                content_buffer!!.append(tag.title)
            }
            content_buffer!!.append(content)
            val spannableString = SpannableString(content_buffer!!)
            for (i in tags.indices) {
                val tag: TextTag = tags[i]
                val view = LayoutInflater.from(mContext).inflate(R.layout.tag_exam, null)
                tv_tag = view.findViewById<View>(R.id.tv_tag) as TextView
                tv_tag.setTextColor(ContextCompat.getColor(mContext, tag.textColor))
                tv_tag.setBackgroundResource(tag.textBg)
                tv_tag.text = tag.title
                val bitmap = convertViewToBitmap(view)
                val drawable: Drawable = BitmapDrawable(bitmap)
                // Width and height are valid here only because convertViewToBitmap has already
                // measured and laid out the label.
                drawable.setBounds(
                    0, 0,
                    tv_tag.width,
                    tv_tag.height
                )
                val span = CenterSpaceImageSpan(drawable, 0)
                val start = getLastLength(tags, i)
                val end = start + tag.title.length
                Log.e("tag","the start is" + start + "the end is" +end )
                spannableString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            text = spannableString
            gravity = Gravity.CENTER_VERTICAL
        } catch (e: Exception) {
            loggerE(e.message.toString())
        }
    }

    /**
     * Returns the sum of the title lengths before location, which is 0 for the first tag.
     */
    private fun getLastLength(list: List<TextTag>, location: Int): Int {
        var length = 0;
        for (i in 0 until location) {
            length += list[i].title.length
        }
        return length
    }

    companion object {
        private fun convertViewToBitmap(view: View): Bitmap {
            // UNSPECIFIED lets the label take its natural wrap size, which layout then applies
            // before the drawing cache is built.
            view.measure(
                View.MeasureSpec.makeMeasureSpec(
                    0,
                    View.MeasureSpec.UNSPECIFIED
                ), View.MeasureSpec.makeMeasureSpec(
                    0,
                    View.MeasureSpec.UNSPECIFIED
                )
            )
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            view.buildDrawingCache()
            return view.drawingCache
        }
    }

}
