/*
 * Links a phone number to the account behind the "code" intent extra, which is kept in wxCode. The
 * user requests a verification code, which starts a 60-second countdown on the send button, and
 * then taps next. The taps run two requests in a fixed order: registerAndLogin first, whose
 * observer stores userloginEntity and calls bindPhone, and then bindPhone, whose observer saves
 * the login data and opens MainActivity. Errors arrive in requestState, where code "803" hands the
 * phone, code and wxCode to SetPwdActivity.
 */
package com.pelratro.strong.learning.ui.activity.user

import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.Observer
import com.gyf.immersionbar.ImmersionBar
import com.pelratro.strong.learning.MainActivity
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.common.MMKVConst
import com.pelratro.strong.learning.eventbus.EventBusUtils
import com.pelratro.strong.learning.network.exception.ErrorData
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.ui.entity.UserLoginEntity
import com.pelratro.strong.learning.utils.ActivityTask
import com.pelratro.strong.learning.utils.KVUtils
import kotlinx.android.synthetic.main.activity_bind_phone_number.*

/**
 * 绑定手机
 *
 */
class BindPhoneNumberActivity : BaseActivity<UserModel>() {
    override fun initViewModel(): Class<UserModel> {
        return UserModel::class.java
    }

    // Set true when a code is sent and false when the timer finishes; the phone watcher reads it
    // so that editing the number can't re-enable sending mid-countdown.
    var isCountDown = false //是否倒计时

    override fun setStatus() {
        ImmersionBar.with(this)
            .autoStatusBarDarkModeEnable(true, 0.2f)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_bind_phone_number
    }

    override fun initData() {
        super.initData()
        // The string template turns a missing extra into the text "null", so wxCode is never a
        // Kotlin null.
        wxCode = "${intent.getStringExtra("code")}"//获取微信code

        initListener()
    }

    /**
     * 初始化监听
     */
    private fun initListener() {
        bt_send_code.setOnClickListener {
            showLoading()
            viewModel.getVerifyCode(et_user_phone.text.toString())
        }

        et_user_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                setBtNextState()
                val textPhoneNumber = et_user_phone.text.toString()
                // Example: an 11-character number with no countdown enables sending, while 10
                // characters, or 11 during a countdown, disables it.
                val enabled = textPhoneNumber.isNotEmpty() && textPhoneNumber.length == 11 && !isCountDown
                bt_send_code.isEnabled = enabled

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        et_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                setBtNextState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        bt_next.setOnClickListener {
            showLoading()
            // Success is handled by the registerAndLogin observer, which goes on to bind; failures
            // reach requestState.
            viewModel.registerAndLogin(
                et_user_phone.text.toString(),
                et_code.text.toString(),
                null
            )
        }

        iv_back.setOnClickListener { finish() }
    }

    /**
     * 控制按钮状态
     */
    private fun setBtNextState() {
        // Only emptiness is checked here; the phone length is checked only for the send button.
        bt_next.isEnabled =
            et_user_phone.text.toString().isNotEmpty() && et_code.text.toString().isNotEmpty()
    }

    override fun initObserve() {
        super.initObserve()
        viewModel.verifyCode.observe(this, Observer {
            showMsg("发送验证码成功")
            //开始倒计时
            isCountDown = true
            // The button text is overwritten by onTick until onFinish restores it.
            timeCountDown.start()
            bt_send_code.isEnabled = false
        })

        viewModel.bindPhoneData.observe(this, Observer {
            // userloginEntity is lateinit and set only in the registerAndLogin observer, so this
            // must fire after that one or the read throws UninitializedPropertyAccessException.
            KVUtils.saveJsonObject("userLogiEntity",userloginEntity)
            KVUtils.saveData("token",userloginEntity.token)
            KVUtils.saveData("isLogin",true)
            EventBusUtils.sendEvent(userloginEntity)//通知更新
            ActivityTask.finishActivity(LoginActivity::class.java.name)//结束登陆页面
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        })

        //注册且登陆
        viewModel.registerAndLogin.observe(this, Observer {
            userloginEntity = it
            // Loading is shown again because bindPhone is a second request after registration.
            showLoading()
            viewModel.bindPhone(it.userId.toString(),wxCode)//绑定微信号
        })
    }

    //倒计时
    private var timeCountDown = object : CountDownTimer(60000, 1000) {
        // 60000 ms total with 1000 ms ticks; finishing clears the flag and re-enables the button
        // regardless of the phone field's content.
        override fun onFinish() {
            isCountDown = false
            bt_send_code.text = "重新发送"
            bt_send_code.isEnabled = true
        }

        override fun onTick(millisUntilFinished: Long) {
            // Example: 59000 ms left gives 59000 / 1000 = 59, shown as "59s".
            bt_send_code.text = (millisUntilFinished / 1000).toString() + "s"
        }

    }

    override fun onDestroy() {
        // Cancelling stops onTick and onFinish from touching this screen's views after it is
        // destroyed.
        timeCountDown.cancel()
        super.onDestroy()
    }

    override fun requestState(error: ErrorData) {
        closeLoading()
        // errorCode "00000000" produces neither a message nor navigation; only the loading dialog
        // closes.
        if (error.errorCode != "00000000") {
            when (error.errorCode) {
                "803" -> {
                    // This screen stays open while SetPwdActivity runs with enterType 2, receiving
                    // the entered code under "uuid".
                    KVUtils.saveData(MMKVConst.PHONE, et_user_phone.text.toString())
                    val intent = Intent(this, SetPwdActivity::class.java)
                    intent.putExtra("phoneNumber", et_user_phone.text.toString())
                    intent.putExtra("uuid", et_code.text.toString()) //验证成功所需uuid
                    intent.putExtra("enterType", 2)//进入类型
                    intent.putExtra("wxCode", wxCode)//绑定微信code
                    startActivity(intent)
                }

                else -> {
                    // Appending "" keeps the message a String even when errorMsg is null.
                    showMsg(error.errorMsg + "")
                }
            }
        }
    }
    lateinit var userloginEntity :UserLoginEntity
    var wxCode : String = ""
}
