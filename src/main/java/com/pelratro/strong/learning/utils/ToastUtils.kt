/*
 * Shows short toasts in several Toasty styles (error, success, info and custom-icon variants) for
 * a context the caller supplies. It also shows a plain centered toast through the application
 * context, throttled to at most one every two seconds. The throttle state is lastClickTime, which
 * is read and written only inside the synchronized canShowToast.
 */
package com.pelratro.strong.learning.utils

import android.content.Context
import android.view.Gravity
import android.widget.Toast

import androidx.appcompat.content.res.AppCompatResources

import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.app.MyApplication

import es.dmoral.toasty.Toasty

/**
 * toast展示类
 */
object ToastUtils {

    fun showError(context: Context,message:String){
        Toasty.error(context, message, Toast.LENGTH_SHORT, true).show();
    }

    fun showSuccess(context: Context,message:String){
        Toasty.success(context, message, Toast.LENGTH_SHORT, true).show();
    }

    fun showInfo(context: Context,message:String) {
        Toasty.info(context, message, Toast.LENGTH_SHORT, false).show()
    }

    fun showMessage(context: Context,message:String){
        // Icon and tint resources are passed here, but both flags are false, so neither is
        // applied.
        Toasty.custom(context, message, R.drawable.ic_info_outline_white_24dp, R.color.color_input_text, Toast.LENGTH_SHORT, false, false).show();
    }

    fun showNormal(context: Context,message:String){
        Toasty.normal(context, message,AppCompatResources.getDrawable(context, R.mipmap.icon_login_user)).show()
    }

    fun showCustom(context: Context,message:String){
        Toasty.custom(context, message, R.mipmap.logo, R.color.color_default_text, Toast.LENGTH_SHORT, true, true).show();
    }

    private const val num_toast = 2000
    var lastClickTime: Long = 0

    /**
     * Calls that arrive inside the throttle window are dropped without notice. This method uses
     * MyApplication.mContext rather than a context passed in.
     */
    fun show(message: String) {
        if (ToastUtils.canShowToast()) {
            val toast = Toast.makeText(MyApplication.mContext, message, Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    }


    @Synchronized
    private fun canShowToast():Boolean {
        // Example: after a toast shown at 10000 ms, a call at 11500 (a gap of 1500) is refused and
        // one at 12001 passes. Refused calls leave lastClickTime unchanged, so they do not extend
        // the window.
        val time = System.currentTimeMillis()
        (time - ToastUtils.lastClickTime > num_toast).let {
            if (it) ToastUtils.lastClickTime = time
            return it
        }
    }
}
