/*
 * A FrameLayout that tells an optional listener about each touch-down passing through it. It never
 * changes how touch events are intercepted or delivered.
 */
package com.pelratro.strong.learning.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class MyFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var touchEvent: TouchEvent? = null


    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Only ACTION_DOWN is forwarded, so the listener sees the start of each gesture once.
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            touchEvent?.onInterceptTouchEvent(ev)
        }

        // The listener's call has no effect on the result, so interception stays the default
        // FrameLayout behavior.
        return super.onInterceptTouchEvent(ev)
    }

    fun setTouchEventLisener(touchEvent: TouchEvent) {
        this.touchEvent = touchEvent

    }


    interface TouchEvent {
        fun onInterceptTouchEvent(ev: MotionEvent)
    }
}
