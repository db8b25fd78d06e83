/*
 * Data class that can be shown as an IMarqueeItem: the title is the message, and onlineTime,
 * formatted as a date, is the label.
 */
package com.pelratro.strong.learning.ui.entity

import com.pelratro.strong.learning.utils.TimeUtil
import com.pelratro.strong.learning.widget.marqueeview.IMarqueeItem

data class Announcement(
        var newsId: Long,
        var onlineTime: Long,
        var title: String) : IMarqueeItem {

    override fun marqueeMessage(): CharSequence {
        return title
    }

    /**
     * The month-day pattern used comes from TimeUtil.fromatTypeMD, not from this class.
     */
    override fun lable(): String {
        return TimeUtil.longToString(onlineTime, TimeUtil.fromatTypeMD)
    }
}
