/*
 * Shows a grey circle as the right compound drawable while the field has focus and text, and
 * clears the text when that area is tapped. Focus changes and text changes both call
 * updateClearIcon, so clearing the text also hides the circle.
 */
package com.pelratro.strong.learning.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * 有内容且获得焦点时右侧显示清除按钮的输入框
 */
class EditTextClear(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    /**
     * Bounds are set here because setCompoundDrawables uses the drawable's own bounds; 16dp is
     * 48px at density 3.
     */
    private val mClearDrawable = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(Color.parseColor("#FFBBBBBB"))
        val size = (16 * context.resources.displayMetrics.density).toInt()
        setBounds(0, 0, size, size)
    }

    init {
        // A later setOnFocusChangeListener call replaces this listener, and focus changes then
        // stop updating the icon.
        setOnFocusChangeListener { _, _ -> updateClearIcon() }
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateClearIcon()
            }
        })
    }

    private fun updateClearIcon() {
        val show = hasFocus() && !text.isNullOrEmpty()
        val drawables = compoundDrawables
        setCompoundDrawables(drawables[0], drawables[1], if (show) mClearDrawable else null, drawables[3])
    }

    /**
     * Only an ACTION_UP inside the right drawable and its padding clears the text; every other
     * touch goes to normal editing.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && compoundDrawables[2] != null
            && event.x >= width - totalPaddingRight && event.x <= width - paddingRight
        ) {
            setText("")
            return true
        }
        return super.onTouchEvent(event)
    }
}
