/*
 * Lets the user set a password, either to reset a forgotten one or to finish signing up, and then
 * moves on to the next screen. initData reads the launch extras and wires both password fields to
 * this activity, which is itself the TextWatcher. The next button checks the entries, hashes the
 * password with SHA-256 and, based on enterType, calls one of two view-model requests. initObserve
 * stores the login result, may bind wxCode first, and routes to loginSuccess; after a reset it
 * returns RESULT_OK instead.
 */
package com.pelratro.strong.learning.ui.activity.user

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher

import androidx.lifecycle.Observer

import com.gyf.immersionbar.ImmersionBar
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.eventbus.EventBusUtils
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.ui.entity.UserLoginEntity
import com.pelratro.strong.learning.utils.ActivityTask
import com.pelratro.strong.learning.utils.KVUtils
import com.pelratro.strong.learning.utils.loggerE
import com.pelratro.strong.learning.utils.MessageDigestUtils
import kotlinx.android.synthetic.main.activity_set_pwd.*

import java.util.regex.Pattern

class SetPwdActivity : BaseActivity<UserModel>(), TextWatcher {
    /**
     * 1 means password reset; 2 means sign-up followed by binding wxCode; any other value means a
     * plain sign-up.
     */
    private var enterType: Int = 0
    lateinit var userloginEntity: UserLoginEntity

    private val layoutRes: Int = R.layout.activity_set_pwd
    override fun getLayoutRes(): Int = layoutRes
    override fun initViewModel(): Class<UserModel> = UserModel::class.java
    var phoneNumber: String = ""
    var wxCode: String = ""
    var userID: String = ""
    var uuid: String = ""
    override fun initData() {
        try {
            // The string templates turn a missing extra into the text "null" rather than a Kotlin
            // null.
            phoneNumber = "${intent.getStringExtra("phoneNumber")}"
            uuid = "${intent.getStringExtra("uuid")}"
            enterType = intent.getIntExtra("enterType", 0)
            userID = "${intent.getStringExtra("userId")}"
            wxCode = "${intent.getStringExtra("wxCode")}"
            loggerE(phoneNumber + uuid)
        } catch (e: Exception) {
            loggerE("${e.message}设置密码获取intent数据报错")
        }

        et_new_pwd.addTextChangedListener(this)
        et_reenter_new_pwd.addTextChangedListener(this)

        bt_next.setOnClickListener {
            val pwd = et_new_pwd.text.toString()
            if (pwd != et_reenter_new_pwd.text.toString()) {
                showMsg("两次密码不一致，请重新输入")
                return@setOnClickListener
            }
            // Accepts 8 to 16 ASCII letters and digits but rejects strings that are all digits or
            // all letters: "abc12345" passes, while "12345678" and "abcdefgh" fail.
            val regex =
                "^(?![0-9]+\$)(?![a-zA-Z]+\$)[0-9A-Za-z]{8,16}\$"

            val result: Boolean = Pattern.matches(regex, pwd)
            if (!result) {
                showMsg("密码格式不正确, 请输入正确密码格式")
                return@setOnClickListener
            }

            showLoading()
            // The match and format checks above run first, and only the SHA-256 digest of the
            // password goes to the view model.
            if (enterType == 1) {
                //忘记密码
                viewModel.forgetPassword(userID, MessageDigestUtils.sha256(pwd))
            } else {
                viewModel.registerAndLogin(phoneNumber, uuid, MessageDigestUtils.sha256(pwd))
            }
        }
    }

    override fun initObserve() {
        super.initObserve()
        // Token and login flag are saved before branching; userloginEntity must be assigned here
        // because loginSuccess reads it on either path.
        viewModel.registerAndLogin.observe(this, Observer {
            KVUtils.saveJsonObject("userLogiEntity", it)
            KVUtils.saveData("token", it.token)
            KVUtils.saveData("isLogin", true)
            userloginEntity = it
            if (enterType == 2) {   //微信登陆接着绑定手机号
                viewModel.bindPhone(it.userId.toString(), wxCode)
            } else {
                loginSuccess()
            }
        })

        // RESULT_OK tells the calling screen that the reset went through.
        viewModel.forgetPwd.observe(this, Observer {
            showMsg("修改成功")
            setResult(Activity.RESULT_OK)
            finish()
        })

        viewModel.bindPhoneData.observe(this, Observer {
            loginSuccess()
        })
    }

    /**
     * Posts the login entity on the event bus, closes LoginActivity through ActivityTask, then
     * opens UploadIDActivity flagged as coming from this screen.
     */
    private fun loginSuccess() {
        EventBusUtils.sendEvent(userloginEntity)
        var validateActivity = LoginActivity::class.java.name
        ActivityTask.finishActivity(validateActivity)
        var intent = Intent(this@SetPwdActivity, UploadIDActivity::class.java)
        intent.putExtra("fromSetPwd", true)
        startActivity(intent)
        finish()
    }

    override fun setStatus() {
        ImmersionBar.with(this).autoStatusBarDarkModeEnable(true, 0.2f)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Shared by both fields: the button is enabled only when both fields are non-empty; the match
     * and format checks run only on click.
     */
    override fun afterTextChanged(editable: Editable?) {
        val pwd = et_new_pwd.text.toString()
        val repwd = et_reenter_new_pwd.text.toString()

        bt_next.isEnabled = pwd.isNotEmpty() && repwd.isNotEmpty()
    }
}
