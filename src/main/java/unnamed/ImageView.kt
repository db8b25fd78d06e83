/*
 * Glide helpers for ImageView. Each one starts a request with the view's own context and loads
 * into the view, and the overloads differ in corner rounding, caching and placeholders.
 */
package unnamed

import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.app.MyApplication
import com.pelratro.strong.learning.widget.RoundCornerTransform

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * 图片加载工具
 * 提供默认加载 圆角加载
 * 加载方式：
 * url 加载地址
 * round 圆角角度 默认0
 * cornerType 圆角样式
 */
fun ImageView.load(
    url: String,
    round: Float = 0.0F,
    cornerType: RoundedCornersTransformation.CornerType = RoundedCornersTransformation.CornerType.ALL
) {
    // A radius of 0 loads with no placeholder or transform. Any other radius is converted with
    // dp2px and applied with margin 0 to the corners chosen by cornerType, showing icon_login_user
    // while loading.
    if (round == 0.0F) {
        Glide.with(context)
            .load(url)
            .into(this)
    } else {
        val options = RequestOptions.bitmapTransform(
            RoundedCornersTransformation(
                round.dp2px(),
                0,
                cornerType
            )
        )
            .placeholder(R.mipmap.icon_login_user)
        Glide.with(context)
            .load(url)
            .apply(options)
            .into(this)
    }
}

/**
 * A call load(url, r) with a Float resolves here rather than to the overload above, because Kotlin
 * prefers a candidate that needs no default arguments. This version skips the memory cache.
 */
fun ImageView.load(url: String,round: Float){
    Glide.with(context).load(url).skipMemoryCache(true).transform(RoundCornerTransform(context,round)).into(this)

}


fun ImageView.load(url: Any, options: RequestOptions) {
    Glide.with(context)
        .load(url)
        .apply(options)
        .into(this)
}


fun ImageView.defaultLoad(
    url: Any,
    @DrawableRes placeholderIcon: Int = R.drawable.shap_bg_default_img,
    @DrawableRes errorIcon: Int = R.drawable.shap_bg_default_img
) {
    // The same default drawable serves as both placeholder and error image unless the caller
    // overrides them.
    val options = RequestOptions()
        .placeholder(placeholderIcon)
        .error(errorIcon)
        Glide.with(context)
            .load(url)
            .apply(options)
            .into(this)
    }

 fun ImageView.setImageDrawableResId(resId: Int) {
    this.setImageDrawable(AppCompatResources.getDrawable(MyApplication.mContext, resId))
}
