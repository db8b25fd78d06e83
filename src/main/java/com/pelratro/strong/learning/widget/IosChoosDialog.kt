/*
 * A bottom-anchored dialog whose content comes from a layout id. The caller's OnListener receives
 * the inflated view to wire it up. show() sizes the window to the screen width, full height and a
 * slide animation.
 */
package com.pelratro.strong.learning.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.pelratro.strong.learning.R

class IosChoosDialog(context: Context, private var layoutId: Int, var onListener: OnListener) :
    Dialog(context, R.style.Dialog) {


    var mContext: Context = context
    lateinit var view: View
    private lateinit var displayMetrics: DisplayMetrics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        displayMetrics = context.resources.displayMetrics

        view = View.inflate(mContext, layoutId, null)

        // This runs inside the first super.show(), so view and displayMetrics are set before
        // show() reads them below.
        onListener.initView(view, this)
    }


    override fun dismiss() {
        super.dismiss()
    }


    override fun show() {
        super.show()
        // The window attributes are changed only after super.show(); lp!! throws if the dialog has
        // no window.
        val lp = window?.attributes
        lp!!.width = displayMetrics.widthPixels //设置对话框宽度与屏幕宽度一致
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        lp.gravity = Gravity.BOTTOM
        window?.attributes = lp
        window?.setWindowAnimations(R.style.bottom_pop_animation)
        // The content is set on the window itself, after the attributes and animation are applied.
        window?.setContentView(view)

    }


    /**
     * Lets a lambda serve as the listener for setting up the dialog's view.
     */
    fun interface OnListener {
        fun initView(view: View, dialog: IosChoosDialog)
    }
}
