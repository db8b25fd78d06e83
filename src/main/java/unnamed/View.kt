package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.inputmethod.InputMethodManager

import com.pelratro.strong.learning.app.MyApplication

/**
 * 屏幕宽高（px）
 */
val screenWidth: Int
    get() = MyApplication.mContext.resources.displayMetrics.widthPixels

val screenHeight: Int
    get() = MyApplication.mContext.resources.displayMetrics.heightPixels

/**
 * dp 转 px
 */
fun dp2px(dp: Float): Int {
    return dp.dp2px()
}

/**
 * 隐藏软键盘
 */
fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

fun Activity.hideKeyboard(view: View) {
    view.hideKeyboard()
}

/**
 * 让 view 获取焦点并弹出软键盘
 */
fun Activity.showSoftInput(view: View) {
    view.isFocusable = true
    view.isFocusableInTouchMode = true
    view.requestFocus()
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * 透明度动画，结束后保持最终透明度
 */
fun alphaAnimation(view: View, fromAlpha: Float, toAlpha: Float, duration: Long) {
    val animation = AlphaAnimation(fromAlpha, toAlpha)
    animation.duration = duration
    animation.fillAfter = true
    view.startAnimation(animation)
}
