/*
 * Converts between epoch milliseconds, Date and formatted strings with SimpleDateFormat, finds
 * month lengths and weekdays with Calendar, and turns timestamps into relative display labels.
 * Every method builds its own SimpleDateFormat, so the pattern fields are read at call time and no
 * formatter is shared between calls. showTime and showTimeWeek choose a label from the absolute
 * gap to System.currentTimeMillis, and showTimeWeek uses isToday and isThisWeek for its day and
 * week checks. getCurrentTime reads the Date header from a connection to the network base URL and
 * falls back to 0.
 */
package com.pelratro.strong.learning.utils

import android.text.TextUtils
import com.pelratro.strong.learning.network.ServiceCreator
import java.net.HttpURLConnection
import java.net.URL
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/*
* 时间工具类
*/
object TimeUtil {
    /** 默认的日期匹配格式  */
    var fromatTypeT = "yyyy-MM-dd'T'HH:mm:ss"
    /** 默认的日期匹配格式2  */
    var fromatTypeYMDHMS = "yyyy-MM-dd HH:mm:ss"
    /**
     * These patterns are var, so reassigning one changes every later call that reads it, such as
     * showTimeWeek using fromatTypeHM.
     */
    var fromatTypeHMS = "HH:mm:ss"
    var fromatTypeHM = "HH:mm"
    var fromatTypeYMD = "yyyy-MM-dd"//四位年-两位月份-两位日期2015-09-17
    var fromatTypeYMDHM = "yyyy-MM-dd HH:mm"
    var fromatTypeMD = "MM-dd"
    var fromatTypeYMD_ch = "yyyy 年 MM 月 dd 日"
    var fromatTypeYMD_ch_2 = "yyyy年MM月dd日"
    var fromatTypeYMDHM_ch = "yyyy年MM月dd日 HH:mm"

    /**
     * 将毫秒转化为天,时,分,秒
     */
    fun formatTime(millisecond: Long): String {
        var tmp = ""
        // The value is split into days, hours within the day, minutes within the hour and seconds;
        // 90061000 ms gives 1, 1, 1, 1 and prints as "1天 1 :01:01".
        val day = millisecond / (24 * 60 * 60 * 1000)
        val hour = millisecond % (24 * 60 * 60 * 1000) / (60 * 60 * 1000)
        val minute = millisecond % (60 * 60 * 1000) / (60 * 1000)
        val second = millisecond % (60 * 1000) / 1000
        if (day > 0) {
            tmp += day.toString() + "天"
        }
        // Days and hours appear only when nonzero, so 61000 ms gives just "01:01".
        if (hour > 0) {
            tmp += " " + hour + " :"
        }

        // Zero yields "00:00"; otherwise minutes and seconds are zero-padded to two digits.
        if (day == 0L && hour == 0L && minute == 0L && second == 0L) {
            tmp = "00:00"
        } else if (minute < 10) {
            if (second < 10) {
                tmp += "0$minute:0$second"
            } else {
                tmp += "0" + minute + ":" + second
            }

        } else {
            if (second < 10) {
                tmp += "$minute:0$second"
            } else {
                tmp += "$minute:$second"
            }
        }
        return tmp
    }

    /**
     * 获取系统当前时间，并按照自定义格式时间输出
     *
     * @param format 自定义时间格式
     * @return
     */
    fun getCurrentDate(format: String?): String {
        /*
         * *H:24小时制
         * *M: 与D d(天) M(月)中的M 冲突
         * *m:分钟与月份的M 冲突
         * *E 星期  *E:星期二，
         * *a 上午/下午
        */

        val simpleDateFormat = SimpleDateFormat(format)
        // The caller's pattern is used as given; a null or malformed pattern makes the
        // SimpleDateFormat constructor throw.
        return simpleDateFormat.format(Date(System.currentTimeMillis()))
    }

    /**
     * 获取当前月的天数
     */
    fun getCurrentMonthDay(): Int {
        val calendar = Calendar.getInstance()
        // Setting day 1 and then rolling back by one wraps within the same month to its last day,
        // so the result is the month length, e.g. 29 for a leap-year February.
        calendar.set(Calendar.DATE, 1)
        calendar.roll(Calendar.DATE, -1)
        return calendar.get(Calendar.DATE)
    }

    fun getDaysByYearMonth(year: Int, month: Int): Int {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        // The month argument is 1-based, while Calendar months start at 0.
        calendar.set(Calendar.MONTH, month - 1)
        calendar.set(Calendar.DATE, 1)
        calendar.roll(Calendar.DATE, -1)
        return calendar.get(Calendar.DATE)
    }

    /**
     * @param date format 必须是 yyyy-MM-dd 这种格式
     */
    fun getDayOfWeekByDate(date: String?): String {
        // "-1" comes back when parsing fails, including for null input; the weekday name follows
        // the default locale.
        var dayOfWeek = "-1"
        try {
            val myDate = SimpleDateFormat("yyyy-MM-dd").parse(date)
            val simpleDateFormat = SimpleDateFormat("E")
            dayOfWeek = simpleDateFormat.format(myDate)
        } catch (e: Exception) {
            println("错误!")
        }

        return dayOfWeek
    }

    /**
     * 获取一个月前的日期
     *
     * @param date
     * @return
     */
    fun getMonthAgo(date: Date?): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val calendar = Calendar.getInstance()
        // Calendar.add clamps the day, so a 31st moves to the last day of a shorter previous
        // month.
        calendar.time = date
        calendar.add(Calendar.MONTH, -1)
        return sdf.format(calendar.time)
    }


    /**
     * 将时间戳按指定格式转换为字符串
     *
     * @param currentTime
     * @param formatType
     * @return
     */
    @Throws(ParseException::class)
    fun longToString(currentTime: Long, formatType: String?): String {
        // The value is formatted, parsed back and formatted again, so anything finer than the
        // pattern is dropped.
        val date = longToDate(currentTime, formatType)
        return dateToString(date, formatType)// date 类型转成String
    }

    /**
     * 将字符串转为时间戳
     *
     * @param strTime
     * @return
     */
    @Throws(ParseException::class)
    fun stringToLong(strTime: String?, formatType: String?): Long {
        val date = stringToDate(strTime, formatType)// String类型转成date类型
        // parse either returns a Date or throws, so the 0 fallback covers only a null result.
        return date?.let { dateToLong(it) } ?: 0

    }

    /**
     * 将日期转为时间戳
     *
     * @param date
     * @return
     */
    fun dateToLong(date: Date): Long {
        return date.time
    }


    /**
     * 将日期按指定格式转为字符串
     *
     * @param data
     * @return
     */
    fun dateToString(data: Date?, formatType: String?): String {
        return SimpleDateFormat(formatType).format(data)
    }


    /**
     * 将时间戳按指定格式转为日期
     *
     * @param currentTime
     * @return
     */
    @Throws(ParseException::class)
    fun longToDate(currentTime: Long, formatType: String?): Date? {
        val date: Date?
        val sDateTime = dateToString(Date(currentTime), formatType)//以要转换的格式转成String类型
        // The returned Date is cut to the pattern's fields; with "yyyy-MM-dd" it lands on midnight
        // of that day in the default time zone.
        date = stringToDate(sDateTime, formatType)// String 类型转成 date
        return date
    }


    /**
     * 将字符串转为日期
     *
     * @param strTime
     * @param formatType 你传进来字符串的时间格式
     * @return
     * * (1)SimpleDateFormat有很多很多种格式
     * * (2)SimpleDateFormat parse()方法抛出异常ParseException
     */
    @Throws(ParseException::class)
    fun stringToDate(strTime: String?, formatType: String?): Date? {
        // String类型成date类型
        val formatter = SimpleDateFormat(formatType)
        return formatter.parse(strTime)

    }


    /**
     * 通过经确定起飞时间和到达时间 获取飞行时间
     *
     * @param depTime 起飞时间
     * @param arrTime 到达时间
     */
    fun getFlightTimeOnLine(depTime: String?, arrTime: String?): String? {
        if (!TextUtils.isEmpty(depTime) && !TextUtils.isEmpty(arrTime)) {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            try {
                val start = format.parse(depTime)
                val end = format.parse(arrTime)
                // The gap is taken in whole seconds, then split into days, hours within the day
                // and minutes within the hour.
                val second = (end.time - start.time) / 1000
                val day = second / (24 * 3600)
                val hour = second % (24 * 3600) / 3600
                val minute = second % 3600 % (1000 * 60) / 60
                val result = StringBuilder()
                if (0L != day) {
                    result.append(day.toString() + "天")
                }
                if (0L != hour) {
                    result.append(hour.toString() + "小时")
                }
                if (0L != minute) {
                    result.append(minute.toString() + "分")
                }
                // Zero parts are skipped, so 26 h 5 min gives "1天2小时5分" and a gap under one minute
                // gives an empty string.
                return result.toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // Reached when either string is null or empty, or when parsing throws.
        return null
    }

    /**
     * 通过经确定起飞时间和到达时间 获取两者相差的分钟数
     *
     * @param depTime 起飞时间
     * @param arrTime 到达时间
     */
    fun getTimeDisparity(depTime: String?, arrTime: String?): Long? {
        if (!TextUtils.isEmpty(depTime) && !TextUtils.isEmpty(arrTime)) {
            val format = SimpleDateFormat(fromatTypeYMDHMS)
            try {
                val start = format.parse(depTime)
                val end = format.parse(arrTime)
                val second = (end.time - start.time) / 1000
                val day = second / (24 * 3600)
                val hour = second % (24 * 3600) / 3600
                val minute = second % 3600 % (1000 * 60) / 60
                // Minutes are returned only when the gap has no whole day and its hour part is at
                // most 1, i.e. under 120 minutes: 1 h 30 min gives 90, and 2 h gives null.
                return if (0L != day) {
                    null
                } else {
                    if (hour <= 1) {
                        minute + hour * 60
                    } else {
                        null
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return null
    }

    fun getWeekOfDate(): Int {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one indexes this table, mapping
        // Sunday to 7 and Monday to 1.
        val weekDays = intArrayOf(7, 1, 2, 3, 4, 5, 6)
        val cal = Calendar.getInstance()
        var w = cal.get(Calendar.DAY_OF_WEEK) - 1
        if (w < 0) {
            w = 0
        }
        return weekDays[w]
    }

    /**
     * 获取星期几
     *
     * @param date
     * @return
     */
    fun getWeekOfDate(date: Date): String {
        // Uses the same index as above, with Sunday first.
        val weekDays = arrayListOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")

        val cal = Calendar.getInstance()
        cal.time = date
        var w = cal.get(Calendar.DAY_OF_WEEK) - 1
        if (w < 0) {
            w = 0
        }
        return weekDays[w]
    }


    /**

     * 只显示分钟，小时，天(6天内)的，否则显示时间

     * @date 时间
     * *
     * @param format 超过6天，显示的格式
     * *
     * @return
     */
    fun showTime(ctime: Date?, format: String?): String {
        if (ctime == null)
            return ""

        // A null format falls back to fromatTypeYMD_ch.
        val normalformat = format ?: fromatTypeYMD_ch
        var s: String = ""

        val todayTime = System.currentTimeMillis()
        val time = ctime.time
        // Math.abs gives future times the same labels as past ones.
        var timeDiffer = Math.abs(todayTime - time)

        // Bands: under 10 min shows "刚刚", under 1 h shows minutes, under 24 h shows hours, and up
        // to 6 days shows days; e.g. a 3 h 20 min gap gives "3小时前". Anything older shows the
        // formatted date.
        if (timeDiffer < 10 * 60 * 1000)
            s = "刚刚"
        else if (10 * 60 * 1000 <= timeDiffer && timeDiffer <= 60 * 60 * 1000 - 1)
            s = (timeDiffer / (60 * 1000)).toString() + "分钟前"
        else if (60 * 60 * 1000 <= timeDiffer && timeDiffer <= 24 * 60 * 60 * 1000 - 1)
            s = (timeDiffer / (60 * 60 * 1000)).toString() + "小时前"
        else if (24 * 60 * 60 * 1000 <= timeDiffer && timeDiffer <= 6 * 24 * 60 * 60 * 1000)
            s = (timeDiffer / (24 * 60 * 60 * 1000)).toString() + "天前"
        else {
            s = dateToString(ctime, normalformat)
        }
        return s
    }

    /**

     * 只显示时分，本天的
     * *
     * @if 是一周内 显示周几 + 时分
     * *
     * @else 显示年月日
     * *
     * @return
     */
    fun showTimeWeek(ctime: Date?): String {
        if (ctime == null)
            return ""
        var s: String = ""

        val todayTime = System.currentTimeMillis()
        val time = ctime.time
        val timeDiffer = Math.abs(todayTime - time)
        // Within a day, times on today's calendar date show only HH:mm, and all others get the "昨天
        // " prefix.
        if (timeDiffer < 24 * 60 * 60 * 1000 - 1) {
            if (isToday(ctime))
                s = dateToString(ctime, fromatTypeHM)
            else
                s = "昨天 " + dateToString(ctime, fromatTypeHM)

        } else if (24 * 60 * 60 * 1000 <= timeDiffer && timeDiffer <= 6 * 24 * 60 * 60 * 1000) {
            // Between one and six days, the weekday plus time is shown only when isThisWeek
            // matches; otherwise the full Chinese date with minutes.
            s = if (isThisWeek(time)) getWeekOfDate(ctime) + " " + dateToString(ctime, fromatTypeHM) else dateToString(ctime, fromatTypeYMDHM_ch)
        } else {
            s = dateToString(ctime, fromatTypeYMDHM_ch)
        }
        return s
    }

    /**

     * 是否是本周
     * @param time
     * @return
     */
    fun isThisWeek(time: Long): Boolean {
        val calendar = Calendar.getInstance()
        // Week numbering, including the first day of the week, follows the default locale's
        // Calendar.
        val currentWeek = calendar.get(Calendar.WEEK_OF_YEAR)
        calendar.time = Date(time)
        val paramWeek = calendar.get(Calendar.WEEK_OF_YEAR)
        if (paramWeek == currentWeek) {
            return true
        }
        return false
    }

    /**

     * 是否是今天
     * @param inputJudgeDate
     * @return
     */
    fun isToday(inputJudgeDate: Date): Boolean {
        var flag = false
        //获取当前系统时间
        val longDate = System.currentTimeMillis()
        val date = Date(longDate)
        val sdf = SimpleDateFormat(TimeUtil.fromatTypeYMDHMS)
        val s = sdf.format(date)
        // The first 10 characters of a yyyy-MM-dd HH:mm:ss string are the date, used to build
        // today's bounds.
        val todayStr = s.substring(0, 10)
        val todayBegin = todayStr + " 00:00:00"
        val todayEnd = todayStr + " 23:59:59"
        var end: Date? = null
        var begin: Date? = null
        try {
            begin = sdf.parse(todayBegin)
            end = sdf.parse(todayEnd)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        //判断输入日期是否在今天内
        if (inputJudgeDate.after(begin) && inputJudgeDate.before(end)) {
            flag = true
        }
        return flag
    }

    /**
     * 获取网络时间
     */
    suspend fun getCurrentTime(): Long {
        return try {
            //获取网络资源时间
            val connection = URL(ServiceCreator.BASE_URL).openConnection()
            try {
                // 获取连接
                connection.connect()
                // URLConnection.getDate returns 0 when the header is absent.
                connection.date
            } finally {
                (connection as? HttpURLConnection)?.disconnect()
            }
        } catch (e: Exception) {
            // Any failure also returns 0, the same value as a missing header.
            0L
        }
    }
}
