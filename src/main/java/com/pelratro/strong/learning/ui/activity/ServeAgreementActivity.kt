/*
 * Displays the service agreement page from activity_serve_agreement, with no view model behind it
 * (BlankModel).
 */
package com.pelratro.strong.learning.ui.activity

import android.view.View
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.ui.base.BlankModel

/***
 * 服务协议展示界面
 */
class ServeAgreementActivity : BaseActivity<BlankModel>() {
    /**
     * White status bar with dark icons; fitsSystemWindows pads the layout so content starts below
     * the bar.
     */
    override fun setStatus() {
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true)
            .fitsSystemWindows(true).init()
    }

    override fun initData() {
        super.initData()
        // Reveals the shared white title bar from the layout and titles it 服务协议.
        findViewById<View>(R.id.base_title_white_layout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_content_def).text = "服务协议"
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_serve_agreement
    }
}
