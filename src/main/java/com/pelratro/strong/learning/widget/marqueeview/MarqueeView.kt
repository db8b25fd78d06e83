package com.pelratro.strong.learning.widget.marqueeview

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.annotation.AnimRes

/**
 * 上下滚动的公告栏，每条显示"标签 消息"
 */
class MarqueeView(context: Context, attrs: AttributeSet?) : ViewFlipper(context, attrs) {

    var messages: MutableList<IMarqueeItem> = ArrayList()

    private var onItemClickListener: OnItemClickListener? = null

    init {
        flipInterval = 3000
    }

    fun startWithList(messages: List<IMarqueeItem>, @AnimRes inAnimResId: Int, @AnimRes outAnimResId: Int) {
        stopFlipping()
        removeAllViews()
        clearAnimation()
        this.messages = ArrayList(messages)
        for ((position, item) in this.messages.withIndex()) {
            val textView = TextView(context)
            textView.gravity = Gravity.CENTER_VERTICAL
            textView.setSingleLine()
            textView.ellipsize = TextUtils.TruncateAt.END
            textView.setTextColor(Color.parseColor("#FF333333"))
            textView.text = "${item.lable()}  ${item.marqueeMessage()}"
            textView.setOnClickListener { onItemClickListener?.onItemClick(position, it) }
            addView(textView)
        }
        if (this.messages.size > 1) {
            inAnimation = AnimationUtils.loadAnimation(context, inAnimResId)
            outAnimation = AnimationUtils.loadAnimation(context, outAnimResId)
            startFlipping()
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, textView: View?)
    }
}
