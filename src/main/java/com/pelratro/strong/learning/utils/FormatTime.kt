/*
 * Formats times as text: a second count becomes a clock-style duration, and the current date
 * becomes a year-month-day string.
 */
package com.pelratro.strong.learning.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object FormatTime {

    /**
     * 视频时长处理
     */
    fun formatVideoDuration(seconds:Long) : String{
        // Example: 75 gives "01:15". For 3725, 3725/3600 = 1, (3725 % 3600)/60 = 2 and 3725 % 60 =
        // 5, which gives "01:02:05". Hours are not capped at two digits.
        return if (seconds <= 0) {
            "00:00"
        } else if (seconds < 60) {
            String.format(Locale.getDefault(), "00:%02d", seconds % 60)
        } else if (seconds < 3600) {
            String.format(
                    Locale.getDefault(), "%02d:%02d",
                    seconds / 60, seconds % 60
            )
        } else {
            String.format(
                    Locale.getDefault(), "%02d:%02d:%02d",
                    seconds / 3600, seconds % 3600 / 60, seconds % 60
            )
        }
    }

    /**
     * 获取当前年月日
     * @return  xxxx年-xx月xx日
     */
    fun getNowDay(): String {
        // Uses the default locale and time zone; the literal 年, 月 and 日 characters and the dash
        // appear as written.
        val simpleDateFormat = SimpleDateFormat("yyyy年-MM月dd日")
        return simpleDateFormat.format(Date())
    }
}
