package unnamed

import com.pelratro.strong.learning.app.MyApplication

/**
 * dp 转 px（四舍五入）
 */
fun Float.dp2px(): Int {
    return (this * MyApplication.mContext.resources.displayMetrics.density + 0.5f).toInt()
}

val Float.dp2px: Int
    get() = dp2px()
