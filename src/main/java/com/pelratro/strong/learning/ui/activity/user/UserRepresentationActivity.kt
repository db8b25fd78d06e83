/*
 * Shows a plain screen with a BlankModel, reveals the white title bar and sets its title to "申诉",
 * and configures ImmersionBar for a white status bar that fits system windows.
 */
package com.pelratro.strong.learning.ui.activity.user

import android.view.View
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.ui.base.BlankModel

class UserRepresentationActivity : BaseActivity<BlankModel>() {

    override fun getLayoutRes(): Int = R.layout.activity_user_representation


    override fun initData() {

        // The title bar lookup is null-safe, so a layout without it skips the reveal, while the
        // title text view must exist.
        findViewById<View>(R.id.base_title_white_layout)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_content_def).text = "申诉"
    }

    override fun setStatus() {
        ImmersionBar.with(this).apply {
            autoStatusBarDarkModeEnable(true,0.2f)
            statusBarColor(R.color.white)
            fitsSystemWindows(true)
        }.init()
    }

}
