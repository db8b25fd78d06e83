/*
 * Settings screen that links to the feedback, about and password pages and handles logging out.
 * Tapping the logout button opens a bottom confirmation dialog, whose confirm button shows loading
 * and calls viewModel.loginOut. The loginOutValue observer then clears the saved login state and
 * sends the user to login. It also tags the button so that a later tap opens LoginActivity instead
 * of the dialog.
 */
package com.pelratro.strong.learning.ui.activity

import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Observer
import com.gyf.immersionbar.ImmersionBar
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.dialog.BaseDialog
import com.pelratro.strong.learning.model.UserPublicModel
import com.pelratro.strong.learning.ui.activity.user.LoginActivity
import com.pelratro.strong.learning.ui.activity.user.SettingPwdActivity
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.utils.KVUtils
import com.pelratro.strong.learning.utils.loggerE
import com.pelratro.strong.learning.widget.SongRegularStyleTextView

/**
 * 设置界面
 * **/
class SettingActivity :BaseActivity<UserPublicModel>(){
    private val layoutRes: Int = R.layout.activity_setting

    override fun getLayoutRes(): Int {
        return layoutRes
    }

    /**
     * White status bar with dark icons; fitsSystemWindows keeps content below the bar.
     */
    override fun setStatus() {
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true)
            .fitsSystemWindows(true).init()
    }
    override fun initViewModel(): Class<UserPublicModel> {
        return UserPublicModel::class.java
    }

    override fun initObserve() {
        super.initObserve()
        viewModel.loginOutValue.observe(this, Observer {
            // isLogin false and an empty token are written through KVUtils, so the stored login
            // state reads as logged out.
            KVUtils.saveData("isLogin", false)
            KVUtils.saveData("token", "")
            toLoginActivity(this)
            // The tag, not the button text, decides which branch the click listener takes.
            findViewById<Button>(R.id.bt_loginOut).tag ="登录"
            loggerE("退出成功")
        })
    }

    override fun initData() {
        findViewById<View>(R.id.base_title_white_layout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_content_def).text = "设置"
        findViewById<Button>(R.id.bt_loginOut).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Until the observer sets the tag to 登录, a tap shows the logout dialog; after
                // that, a tap opens LoginActivity.
                if(findViewById<Button>(R.id.bt_loginOut).tag=="登录"){
                    toActivity(LoginActivity::class.java)
                }else{
                    val dialog = BaseDialog(this@SettingActivity, R.layout.dialog_loginout_layout, Gravity.BOTTOM)
                    dialog.setCancelClickListener(R.id.cancel)
                    // Loading is shown before the request, and the dialog is dismissed at once
                    // without waiting for the result.
                    dialog.setOnClickListener(R.id.confirm, clickListener = object: View.OnClickListener{
                        override fun onClick(v: View?) {
                            showLoading()
                            viewModel.loginOut()
                            dialog.dismiss()
                        }

                    })
                    // Not cancelable, so a back press or an outside touch cannot close it; only
                    // the cancel or confirm view can.
                    dialog.setCancelable(false)
                    dialog.show()
                }
            }
        })
        // Each of the three rows below opens its own screen through toActivity.
        findViewById<SongRegularStyleTextView>(R.id.setting_feedback).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                toActivity(IdeaFeedbackActivity::class.java)
            }

        })
        findViewById<SongRegularStyleTextView>(R.id.outInfo).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                toActivity(AboutActivity::class.java)
            }

        })
        findViewById<SongRegularStyleTextView>(R.id.setting_pwd).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                toActivity(SettingPwdActivity::class.java)
            }

        })

    }

}
