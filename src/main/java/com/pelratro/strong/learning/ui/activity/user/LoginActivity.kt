/*
 * Runs the login screen, with a verification-code mode and a password mode that share one login
 * button, WeChat authorization, and a hidden picker that switches the server addresses. onCreate
 * reads the intent extras, wires all listeners through initListeren and clears the push alias and
 * tags. Clicks call methods on the UserModel view model, whose LiveData results are handled in
 * initObserve, and request failures arrive in requestState. The WeChat result comes back as a
 * WxEntity event in onEvent, which starts the view-model login. The tag on tv_login_type holds the
 * current mode, and each handler reads it at the moment it runs.
 */
package com.pelratro.strong.learning.ui.activity.user

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.jpush.android.api.JPushInterface

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.pelratro.strong.learning.MainActivity
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.app.MyApplication
import com.pelratro.strong.learning.common.MMKVConst
import com.pelratro.strong.learning.eventbus.BindEventBus
import com.pelratro.strong.learning.eventbus.EventBusUtils
import com.pelratro.strong.learning.network.ServiceCreator
import com.pelratro.strong.learning.network.exception.ErrorData
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.ui.entity.CardBean
import com.pelratro.strong.learning.ui.entity.UserLoginEntity
import com.pelratro.strong.learning.utils.ActivityTask
import com.pelratro.strong.learning.utils.KVUtils
import com.pelratro.strong.learning.utils.loggerE
import com.pelratro.strong.learning.wxapi.WxEntity

import kotlinx.android.synthetic.main.activity_login_phone.*

import me.jessyan.retrofiturlmanager.RetrofitUrlManager

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindEventBus
class LoginActivity : BaseActivity<UserModel>(), TextWatcher {

    /**
     * Values stored in tv_login_type.tag to mark the mode; isCodeLogin and the login click compare
     * the tag against these.
     */
    companion object {
        const val PWD_LOGIN = 1
        const val CODE_LOGIN = 2
    }

    /**
     * Built on the first call to initUrlPicker and reused afterwards; isInitialized guards the
     * first access.
     */
    lateinit var pvCustomOptions: OptionsPickerView<CardBean>

    /**
     * AliasSequence:极光推送别名
     *
     * TagsSequence:极光推送标签
     */
    var AliasSequence: Int = 1
    var TagsSequence: Int = 2
    /**
     * Set on every countdown tick and cleared in onFinish, so afterTextChanged cannot re-enable
     * the send-code button while the 60 s wait runs.
     */
    var isCountDown: Boolean = false // 验证码是否正在倒计时

    // 连续点击的时间范围（毫秒）
    val DURATION = 1000L

    // 连续点击次数
    val COUNTS = 3
    /**
     * Holds the uptimes of the last COUNTS logo taps, oldest first; it starts as all zeros.
     */
    var mHints = LongArray(COUNTS)
    /**
     * A value of 1 makes loginSuccess just finish this screen; any other value, including the
     * default 0, opens MainActivity.
     */
    var loginType: Int = 0
    /**
     * Holds the WeChat code being processed, so repeated WxEntity events start only one wxLogin;
     * it is cleared on a response and on any request error.
     */
    private var wxCode: String = ""
    /**
     * When this is 1, onKeyDown swallows the back key, so the user cannot leave without logging
     * in.
     */
    var isBack: Int = 0
    override fun getLayoutRes(): Int = R.layout.activity_login_phone


    override fun initViewModel(): Class<UserModel> {
        return UserModel::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        loginType = intent.getIntExtra("loginType", 0)
        isBack = intent.getIntExtra("isBack", 0)

        initListeren()
        // Start in code mode; this must be set before any text watcher fires, because both
        // setBtLoginState and the send-code check read this tag.
        tv_login_type.tag = CODE_LOGIN
        et_user_phone.setText(KVUtils.getData(MMKVConst.PHONE, ""))
        et_user_id.setText(KVUtils.getData(MMKVConst.USER_NAME, ""))

        // The sequence numbers 1 and 2 are passed as literals, and the AliasSequence and
        // TagsSequence fields are not read here. Errors are only logged, so the screen still
        // opens.
        try {
            // 清空极光推送的别名和标签
            JPushInterface.deleteAlias(this, 1)
            JPushInterface.cleanTags(this, 2)
        } catch (e: Exception) {
            loggerE("清空极光推送别名、标签报错" + e.message)
        }
    }

    override fun onDestroy() {
        // Cancelling the timer stops onTick and onFinish from touching the button after the
        // activity is gone; the cancel is posted, so it runs after super.onDestroy returns.
        handle.post {
            // 当前handler在主线程。防止倒计时未停止时退出页面
            timeCountDown.cancel()
        }
        super.onDestroy()
    }

    override fun setStatus() {
        ImmersionBar.with(this)
            .autoStatusBarDarkModeEnable(true, 0.2f)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
    }

    /**
     * The no-argument Handler binds to the looper of the thread that first reads this property.
     * Its only use is in onDestroy, which runs on the main thread.
     */
    private val handle by lazy {
        Handler()
    }

    private fun initListeren() {
        // The label always names the other mode, the one a click switches to. After the layouts
        // swap, the button state is computed again, because the required fields differ between
        // modes.
        tv_login_type.setOnClickListener {
            if (isCodeLogin()) {
                tv_login_type.text = getString(R.string.code_login)
                tv_login_type.tag = PWD_LOGIN
                ly_code_login.visibility = View.GONE
                ly_pwd_login.visibility = View.VISIBLE
            } else {
                tv_login_type.text = getString(R.string.pwd_login)
                tv_login_type.tag = CODE_LOGIN
                ly_code_login.visibility = View.VISIBLE
                ly_pwd_login.visibility = View.GONE
            }
            setBtLoginState()
        }

        // 忘记密码
        tv_forget_pwd.setOnClickListener {
            startActivity(Intent(this, ForgetPwdActivity::class.java))

        }
        bt_login.setOnClickListener {
            showLoading()
            // Any tag other than CODE_LOGIN counts as password mode.
            if (tv_login_type.tag != CODE_LOGIN) {
                viewModel.userLogin(et_user_id.text.toString(), et_user_pwd.text.toString())
            } else {
                viewModel.registerAndLogin(et_user_phone.text.toString(), et_login_code.text.toString(), null)
            }

        }
        bt_send_code.setOnClickListener {
            showLoading()
            viewModel.getVerifyCode(et_user_phone.text.toString())
        }

        // 微信登录
        ly_wx_login.setOnClickListener {
            // The loading dialog closes in onEvent on a WeChat failure or in requestState on a
            // request error.
            showLoading()
            // 发起登录请求,发送到微信
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "wechat_login"
            MyApplication.api.sendReq(req)
        }

        // 注册条件监听
        et_user_phone.addTextChangedListener(this)
        et_login_code.addTextChangedListener(this)
        et_user_id.addTextChangedListener(this)
        et_user_pwd.addTextChangedListener(this)
        cardItem.add(CardBean("内网"))
        cardItem.add(CardBean("线上测试"))
        cardItem.add(CardBean("线上"))
        iv_logo.setOnClickListener {
            // Shift left and append the current uptime. For example, with taps at 800, 1200 and
            // 1600 ms, mHints[0] = 800 ≥ 1600 − 1000 = 600 and the picker opens. If the first tap
            // were at 500, then 500 < 600 and it would not open.
            System.arraycopy(mHints, 1, mHints, 0, mHints.size - 1)
            //实现左移，然后最后一个位置更新距离开机的时间，如果最后一个时间和最开始时间小于DURATION，即连续3次点击
            mHints[mHints.size - 1] = SystemClock.uptimeMillis()
            if (mHints[0] >= SystemClock.uptimeMillis() - DURATION) {
                // 连续点击后弹出环境切换
                initUrlPicker()
                // Resetting to zeros means the next picker needs three new taps, not one more.
                mHints = LongArray(COUNTS)//重新初始化数组
            }
        }
    }

    private val cardItem = ArrayList<CardBean>()
    private fun initUrlPicker() {
        if (!::pvCustomOptions.isInitialized) {
            // The options are matched by comparing the selected item's pickerViewText with the url
            // of the first and second entries. Anything else falls through to the last branch.
            pvCustomOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ ->
                //返回的分别是三个级别的选中位置
                val url: String = cardItem[options1].pickerViewText
                when (url) {
                    cardItem[0].url -> {
                        //                        内网
                        ServiceCreator.BASE_URL = "http://192.168.0.67:8212/"
                        ServiceCreator.BASE_HI = "http://192.168.0.67:8213/"
                    }
                    cardItem[1].url -> {
                        ServiceCreator.BASE_URL = "https://api.example:8113/"
                        ServiceCreator.BASE_HI = "https://api.example:8113/"
                    }
                    else -> {
                        ServiceCreator.BASE_URL = "https://api.example:8213/"
                        ServiceCreator.BASE_HI = "https://api.example:8213/"
                    }
                }
                // These two addresses are derived from BASE_HI, so they follow whichever branch
                // ran above.
                ServiceCreator.BASE_H5 = "${ServiceCreator.BASE_HI}h5/#/"
                ServiceCreator.ImageURL = "${ServiceCreator.BASE_HI}path/"
                // Sends later Retrofit requests to the new BASE_URL without rebuilding the client.
                RetrofitUrlManager.getInstance().globalDomain = ServiceCreator.BASE_URL
            })
                .setLayoutRes(R.layout.pickerview_custom_options) {
                    val tvSubmit = it.findViewById<TextView>(R.id.tv_finish)
                    val ivCancel = it.findViewById<ImageView>(R.id.iv_cancel)
                    tvSubmit.setOnClickListener {
                        // returnData fires the select listener above with the current wheel
                        // position, and only then is the dialog closed.
                        pvCustomOptions.returnData()
                        pvCustomOptions.dismiss()
                    }
                    ivCancel.setOnClickListener {
                        pvCustomOptions.dismiss()
                    }
                }
                .isDialog(true)
                .setOutSideCancelable(false)
                .build()
            pvCustomOptions.setPicker(cardItem as MutableList<CardBean>)
        }
        pvCustomOptions.show()
    }

    override fun initObserve() {
        super.initObserve()
        // 发送验证码
        viewModel.verifyCode.observe(this, {
            showMsg("发送验证码成功")
            timeCountDown.start()
            bt_send_code.isEnabled = false
        })

        //登录
        viewModel.registerAndLogin.observe(this, {
            // The mode is read when the result arrives, not when the request was sent, so
            // switching modes in between changes which field is saved.
            KVUtils.saveJsonObject("userLogiEntity", it)
            KVUtils.saveData("token", it.token)
            KVUtils.saveData("isLogin", true)
            EventBusUtils.sendEvent(it)
            //保存手机号或用户名
            if (isCodeLogin()) {
                KVUtils.saveData(MMKVConst.PHONE, et_user_phone.text.toString())
            } else {
                KVUtils.saveData(MMKVConst.USER_NAME, et_user_id.text.toString())
            }
            loginSuccess()
        })

        //检测验证码
        viewModel.verifyCodeCheck.observe(this, {
            closeLoading()
        })

        //微信登录
        viewModel.wxLoginData.observe(this, {
            // Cleared first, so a later WeChat attempt can call wxLogin again.
            wxCode = ""
            if (it.isExist) {
                KVUtils.saveJsonObject("userLogiEntity", it.login)
                KVUtils.saveData("token", it.login.token)
                KVUtils.saveData("isLogin", true)
                loginSuccess()
                // The event carries only the token and userId, with two empty lists.
                EventBusUtils.sendEvent(UserLoginEntity(mutableListOf(), mutableListOf(), it.login.token, it.login.userId))
            } else {
                // The account does not exist yet, so the WeChat code is passed on for the
                // phone-binding screen.
                startActivity(Intent(this, BindPhoneNumberActivity::class.java).apply {
                    putExtra("code", it.code)
                })
            }
        })
    }

    /**
     * When loginType is not 1, MainActivity is started first and then every other activity is
     * finished, so the new MainActivity survives.
     */
    private fun loginSuccess() {
        if (loginType == 1) {
            finish()
        } else {
            startActivity(Intent(this, MainActivity::class.java))
            ActivityTask.finishOther(MainActivity::class.java.name)
        }
    }

    override fun requestState(error: ErrorData) {
        wxCode = ""
        closeLoading()
        // "00000000" is ignored silently. For "803" the phone number is saved, and the typed
        // verification code is sent as "uuid" to the set-password screen.
        when (error.errorCode) {
            "00000000" -> {
            }
            "803", -> {
                // 保存手机号并跳转设置密码
                KVUtils.saveData(MMKVConst.PHONE, et_user_phone.text.toString())

                startActivity(Intent(this, SetPwdActivity::class.java).apply {
                    putExtra("phoneNumber", et_user_phone.text.toString())
                    putExtra("uuid", et_login_code.text.toString())
                    putExtra("enterType", 0)
                })
            }
            else -> {
                showMsg("${error.errorMsg}")
            }
        }
    }

    /**
     * The tag is a boxed Int, and Kotlin's == compares it with equals, so the value matches the
     * constant.
     */
    private fun isCodeLogin(): Boolean {
        return tv_login_type.tag == CODE_LOGIN
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * In code mode the phone and code fields must be non-empty; in password mode the user id and
     * password must be. For example, a phone number plus an empty code leaves the button disabled.
     */
    private fun setBtLoginState() {
        bt_login.isEnabled = (isCodeLogin() && et_user_phone.text.toString().isNotEmpty() && et_login_code.text.toString().isNotEmpty()) ||
                (!isCodeLogin() && et_user_id.text.toString().isNotEmpty() && et_user_pwd.text.toString().isNotEmpty())
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(editable: Editable?) {
        //设置登录按钮状态
        setBtLoginState()
        //设置获取验证码 按钮状态
        bt_send_code.isEnabled = (et_user_phone.text.toString().let {
            it.isNotEmpty() && it.length == 11
        } && isCodeLogin() && !isCountDown)
    }


    /**
     * Runs 60 s in 1 s steps. A tick with 59000 ms left shows "59s", using integer division.
     */
    private val timeCountDown = object : CountDownTimer(60000L, 1000L) {
        override fun onFinish() {
            bt_send_code.text = "重新发送"
            bt_send_code.isEnabled = true
            isCountDown = false
        }

        override fun onTick(millisUntilFinished: Long) {
            isCountDown = true
            bt_send_code.text = "${millisUntilFinished / 1000}s"
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(wxEntity: WxEntity) {
        // Only events of type 1 are handled. State 0 is success, and any other state shows the
        // error and closes the loading dialog.
        if (wxEntity.type == 1) {
            if (wxEntity.state == 0) {
                // A second success event that arrives while wxCode is still set is dropped.
                if (wxCode.isEmpty()) {
                    wxCode = wxEntity.code
                    viewModel.wxLogin(wxEntity.code)
                }
            } else {
                val wxErrorMsg = resources.getString(R.string.wx_loging_erro)
                showMsg(wxErrorMsg)
                closeLoading()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed only when isBack is 1; every other key and case goes to the
        // default handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isBack == 1) {
                true
            } else {
                super.onKeyDown(keyCode, event)
            }
        } else {
            super.onKeyDown(keyCode, event)
        }
    }
}
