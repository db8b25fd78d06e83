/*
 * Inflates the given layout into a draggable floating view. The view fades to half opacity five
 * seconds after a touch ends. Every touch end restores full opacity and restarts the countdown.
 */
package com.pelratro.strong.learning.ui.floatingvoice

import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater

/**
 * 播放悬浮框：一段时间不操作后变半透明
 */
class EnFloatingView(context: Context, layoutId: Int) : FloatingMagnetView(context, null) {

    private val mCountDownTimer: CountDownTimer = object : CountDownTimer(5000, 1000) {
        // Only onFinish acts; the ticks every second do nothing.
        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
            alpha = 0.5f
        }
    }

    init {
        LayoutInflater.from(context).inflate(layoutId, this)
    }

    fun getCountDownTimer(): CountDownTimer? = mCountDownTimer

    override fun onTouchEnd() {
        alpha = 1f
        // Cancelling before starting makes the five seconds count from this touch end.
        mCountDownTimer.cancel()
        mCountDownTimer.start()
    }
}
