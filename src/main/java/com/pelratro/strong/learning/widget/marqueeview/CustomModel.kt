/*
 * A marquee item whose scrolling message is title and whose leading label is lable.
 */
package com.pelratro.strong.learning.widget.marqueeview

data class CustomModel(var title:String,var lable:String): IMarqueeItem {
    override fun marqueeMessage(): CharSequence {
        return title
    }

    override fun lable(): String {
       return lable
    }

}
