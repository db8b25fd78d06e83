/*
 * Lets a signed-in user change their password. Three EditTextClear fields share one TextWatcher
 * that turns the submit button on or off. The click handler checks the new password and its
 * repeat, then sends SHA-256 hashes of the old and new passwords through UserModel. A successful
 * change calls logout on UserPublicModel; that result clears the saved login flag and token, opens
 * the login screen and calls ActivityTask.finishOther with MainActivity's class name.
 */
package com.pelratro.strong.learning.ui.activity.user

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.gyf.immersionbar.ImmersionBar
import com.pelratro.strong.learning.MainActivity
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.model.UserPublicModel
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.utils.ActivityTask
import com.pelratro.strong.learning.utils.DataUtils
import com.pelratro.strong.learning.utils.KVUtils
import com.pelratro.strong.learning.utils.MessageDigestUtils
import com.pelratro.strong.learning.widget.EditTextClear

class SettingPwdActivity : BaseActivity<UserModel>(), TextWatcher {
    /**
     * Created lazily on first use, in initObserve or on logout. It holds the logout state, apart
     * from the page's own UserModel viewModel.
     */
    val userPublicModel by lazy {
        ViewModelProvider(this)[UserPublicModel::class.java]
    }

    override fun initViewModel(): Class<UserModel> = UserModel::class.java

    override fun setStatus() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
    }

    override fun getLayoutRes(): Int = R.layout.activity_setting_pwd

    override fun initData() {
        super.initData()
        findViewById<View>(R.id.base_title_white_layout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_content_def).text = "修改密码"
        findViewById<Button>(R.id.bt_submit).setOnClickListener {
            // The format rule is checked before the repeat match, so a badly formed new password
            // shows the format message even when the two entries also differ.
            if (!DataUtils.isPassword(findViewById<EditTextClear>(R.id.ed_new_pwd).text.toString())) {
                showMsg("输入的新密码必须包含数字、字母")
                return@setOnClickListener
            }
            val pwdNew = findViewById<EditTextClear>(R.id.ed_new_pwd).text.toString()
            val pwdAgin = findViewById<EditTextClear>(R.id.ed_new_agin_pwd).text.toString()
            if (pwdNew != pwdAgin) {
                showMsg("两次输入密码不一致，请重新输入")
                return@setOnClickListener
            }
            showLoading()
            // Only hashes are sent. The fields are read again here, so the new-password hash comes
            // from the same text that passed both checks.
            viewModel.changePassword(
                MessageDigestUtils.sha256(findViewById<EditTextClear>(R.id.ed_old_pwd).text.toString()),
                MessageDigestUtils.sha256(findViewById<EditTextClear>(R.id.ed_new_pwd).text.toString())
            )
        }

        // All three fields use this activity as their watcher, so an edit in any of them re-runs
        // afterTextChanged.
        findViewById<EditTextClear>(R.id.ed_old_pwd).addTextChangedListener(this)
        findViewById<EditTextClear>(R.id.ed_new_pwd).addTextChangedListener(this)
        findViewById<EditTextClear>(R.id.ed_new_agin_pwd).addTextChangedListener(this)
    }

    override fun initObserve() {
        super.initObserve()
        // Success does not log out directly. It starts loginOut and waits for loginOutValue to
        // emit.
        viewModel.changePasswordData.observe(this){
            showMsg("密码修改成功")
            showLoading()
            userPublicModel.loginOut()
        }
        userPublicModel.loginOutValue.observe(this) {
            KVUtils.saveData("isLogin", false)
            KVUtils.saveData("token", "")
            toLoginActivity(this)
            ActivityTask.finishOther(MainActivity::class.java.name)
        }
        userPublicModel.mOverRequest.observe(this) {
            // A failed request with this exact error code takes the same logout path as success.
            // Any other error goes to requestState.
            if (it.errorCode == "00010401") {
                KVUtils.saveData("isLogin", false)
                KVUtils.saveData("token", "")
                toLoginActivity(this)
                ActivityTask.finishOther(MainActivity::class.java.name)
            } else {
                requestState(it)
            }
        }
    }

    // Submit is enabled only when all fields are filled and the new password has at least 8 characters
    override fun afterTextChanged(s: Editable?) {
        // The argument s is ignored, and each call rereads all three fields. For example, old "a",
        // new "abc12345" and repeat "x" enable the button, because the two new entries are
        // compared only on click.
        findViewById<Button>(R.id.bt_submit).isEnabled =
            findViewById<EditTextClear>(R.id.ed_old_pwd).text.toString().isNotEmpty() &&
                    findViewById<EditTextClear>(R.id.ed_new_pwd).text.toString().isNotEmpty() &&
                    findViewById<EditTextClear>(R.id.ed_new_agin_pwd).text.toString()
                .isNotEmpty() && findViewById<EditTextClear>(R.id.ed_new_pwd).text.toString().length>=8
    }

    /**
     * These are empty because TextWatcher requires them; only afterTextChanged is used.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }
}
