/*
 * Int extensions that read the receiver as a string resource id for a toast, a layout id to
 * inflate, or a number of seconds to format.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.pelratro.strong.learning.app.MyApplication

/**
 * 使用方法：kotlin扩展
 */
@SuppressLint("ShowToast")
fun Int.showToast(duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(MyApplication.mContext, this, duration).show()
}

/**
 * view的inflate扩展
 */
fun Int.inflate(parent: ViewGroup, attachToRoot: Boolean = false): View {
    // parent supplies the layout params. With attachToRoot true the returned view is parent
    // itself, not the inflated layout.
    return LayoutInflater.from(parent.context).inflate(this, parent, attachToRoot)
}
/**
 * 秒换成时:分:秒
 */
fun Int.conversionVideoDuration():String{
    // Below 3600 seconds only minutes and seconds are shown: 125 gives "02:05", 3725 gives "01:02:05",
    // and 90000 gives "25:00:00".
    return if (this<3600) {
        "%02d:%02d".format(this / 60, this % 60)
    } else {
        "%02d:%02d:%02d".format(this / 3600,this%3600/60, this % 60)
    }
}
