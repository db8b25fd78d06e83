/*
 * A contract for items a marquee shows: the message text plus a leading label.
 */
package com.pelratro.strong.learning.widget.marqueeview

interface IMarqueeItem {
    /**
     * 设置要显示消息
     */
    fun marqueeMessage():CharSequence

    /**
     * 设置前面的标签
     */
    fun lable():String
}
