/*
 * Handles the first step of resetting a password: sending a verification code to a phone number
 * and checking it. The activity is the TextWatcher for both fields, recomputing both buttons'
 * states from the current texts on every edit. A successful check opens SetPwdActivity for a
 * result with enterType 1, and a RESULT_OK reply for FORGETPWDCODE closes this screen too.
 * isCounting is shared by the timer, the watcher and requestState so the send button stays off
 * during the 60-second countdown.
 */
package com.pelratro.strong.learning.ui.activity.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.Observer
import com.gyf.immersionbar.ImmersionBar
import com.pelratro.strong.learning.common.ActivityRequestCode
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.network.exception.ErrorData
import com.pelratro.strong.learning.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_forget_pwd.*

/**
 * 忘记密码
 *
 */
class ForgetPwdActivity : BaseActivity<UserModel>(), TextWatcher {
    override fun initViewModel(): Class<UserModel> {
        return UserModel::class.java
    }
    // Created lazily, on first use, in onDestroy.
    private val handle: Handler by lazy { Handler() }

    override fun onDestroy() {
        // Posted rather than called directly, so the cancel runs after onDestroy returns.
        handle.post(Runnable {
            timeCountDown.cancel()
        })
        super.onDestroy()
    }

    override fun setStatus() {
        ImmersionBar.with(this)
            .autoStatusBarDarkModeEnable(true, 0.2f)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
    }

    private val layoutRes: Int = R.layout.activity_forget_pwd
    override fun getLayoutRes(): Int {
        return layoutRes
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initListener()
    }

    private fun initListener() {
        iv_back.setOnClickListener {
            finish()
        }

        // One watcher serves both fields; afterTextChanged ignores which field changed.
        et_phone.addTextChangedListener(this)
        et_code.addTextChangedListener(this)

        bt_send_code.setOnClickListener {
            showLoading()
            viewModel.getVerifyCode(et_phone.text.toString())
        }

        bt_next.setOnClickListener {
            showLoading()
            viewModel.checkVerifyCode(et_phone.text.toString(),et_code.text.toString())//检测验证码正确
        }
    }

    override fun initObserve() {
        super.initObserve()
        viewModel.verifyCode.observe(this, Observer {
            closeLoading()
            showMsg("发送验证码成功")
            // Read by afterTextChanged and requestState to keep the send button off until
            // onFinish.
            isCounting = true
            timeCountDown.start()
            bt_send_code.isEnabled = false
        })

        viewModel.verifyCodeCheck.observe(this, Observer {
            closeLoading()
            val intent = Intent(this, SetPwdActivity::class.java)
            // String concatenation makes the userId extra a String.
            intent.putExtra("userId", "" + it.id)
            intent.putExtra("phoneNumber", et_phone.text.toString())
            intent.putExtra("enterType", 1)
            // Matched in onActivityResult, where RESULT_OK closes this screen as well.
            startActivityForResult(intent, ActivityRequestCode.FORGETPWDCODE)
        })
    }

    // Written by the verifyCode observer and the timer, and read wherever the send button is
    // enabled.
    private var isCounting = false

    //倒计时
    private var timeCountDown = object : CountDownTimer(60000, 1000) {
        // 60000 ms total with 1000 ms ticks; finishing re-enables sending whatever the phone field
        // holds.
        override fun onFinish() {
            isCounting = false
            bt_send_code.text = "重新发送"
            bt_send_code.isEnabled = true
        }

        override fun onTick(millisUntilFinished: Long) {
            // Example: 42000 ms left gives 42000 / 1000 = 42, shown as "42s".
            bt_send_code.text = (millisUntilFinished / 1000).toString() + "s"
        }

    }

    override fun requestState(error: ErrorData) {
        super.requestState(error)
        // A failed request enables the send button again unless the countdown is running.
        bt_send_code.isEnabled = !isCounting
    }

    override fun afterTextChanged(s: Editable?) {
        val textPhoneNumber = et_phone.text.toString()//手机号
        val textCode = et_code.text.toString()//验证码

        // Only emptiness is checked; the phone length matters only for the send button.
        bt_next.isEnabled = textPhoneNumber.isNotEmpty() && textCode.isNotEmpty()
        val enabled = textPhoneNumber.isNotEmpty() && textPhoneNumber.length == 11
        // Example: 11 characters during a countdown leaves the button disabled; after onFinish the
        // next edit can enable it.
        bt_send_code.isEnabled = enabled && !isCounting
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // Any other result or request code leaves this screen open; super is still called
            // either way.
            resultCode == Activity.RESULT_OK && requestCode == ActivityRequestCode.FORGETPWDCODE -> {
                finish()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
