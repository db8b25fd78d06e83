/*
 * Toast and compound-drawable helpers. Sizes given in dp are converted with dp2px and set as
 * drawable bounds.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.widget.TextView
import android.widget.Toast

import com.pelratro.strong.learning.app.MyApplication

/**
 * 使用方法：kotlin扩展
 */
@SuppressLint("ShowToast")
fun CharSequence.showToast(duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(MyApplication.mContext, this, duration).show()
}


fun TextView.setDrawable(
    drawable: Drawable?,
    iconWidth: Float? = null,
    iconHeight: Float? = null,
    direction: Int = 0
) {
    // Bounds are set only when drawable, width and height are all non-null. Otherwise the drawable
    // keeps its current bounds, which setCompoundDrawables uses as they are.
    if (null != iconWidth && null != iconHeight && null != drawable)
        drawable.setBounds(0, 0, iconWidth.dp2px(), iconHeight.dp2px())
    // direction 0 is left, 1 top, 2 right and 3 bottom, and the other three sides are cleared. Any
    // other value throws NoSuchMethodError.
    when (direction) {
        0 -> {
            this.setCompoundDrawables(drawable, null, null, null)
        }
        1 -> {
            this.setCompoundDrawables(null, drawable, null, null)
        }
        2 -> {
            this.setCompoundDrawables(null, null, drawable, null)
        }
        3 -> {
            this.setCompoundDrawables(null, null, null, drawable)
        }
        else -> throw NoSuchMethodError()
    }
}


fun TextView.setDrawables(
    lDrawable: Drawable?, rDrawable: Drawable?,
    lIconWidth: Float? = null,
    lIconHeight: Float? = null,
    rIconWidth: Float? = null,
    rIconHeight: Float? = null
) {
    if (null != lIconWidth && null != lIconHeight && null != lDrawable)
        lDrawable.setBounds(0, 0, lIconWidth.dp2px(), lIconHeight.dp2px())
    if (null != rIconWidth && null != rIconHeight && null != rDrawable)
        rDrawable.setBounds(0, 0, rIconWidth.dp2px(), rIconHeight.dp2px())
    // The top and bottom drawables are always cleared.
    this.setCompoundDrawables(lDrawable, null, rDrawable, null)
}
