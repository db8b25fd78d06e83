/*
 * Exercises the login, registration, password and identity screens end to end against
 * TestApp.backend(). Each test checks what the screen shows and what the server and KVUtils hold
 * afterwards. Every test starts logged out with a reset server, and tests that need a session call
 * TestApp.login first. Screen flows are chained by taking the intent an activity queued and
 * building the next activity from it; the two-argument start first asserts that the intent targets
 * the expected class. loginCode calls the login API directly, so a test can check which password
 * the server accepts without going through the UI.
 */
package com.pelratro.strong.learning.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.pelratro.strong.learning.MainActivity
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.TestApp
import com.pelratro.strong.learning.app.MyApplication
import com.pelratro.strong.learning.common.MMKVConst
import com.pelratro.strong.learning.ui.activity.AboutActivity
import com.pelratro.strong.learning.ui.activity.SettingActivity
import com.pelratro.strong.learning.ui.activity.myInfo.MineActivity
import com.pelratro.strong.learning.ui.activity.user.BindPhoneNumberActivity
import com.pelratro.strong.learning.ui.activity.user.ForgetPwdActivity
import com.pelratro.strong.learning.ui.activity.user.InformationAuthAcitivity
import com.pelratro.strong.learning.ui.activity.user.LoginActivity
import com.pelratro.strong.learning.ui.activity.user.SetPwdActivity
import com.pelratro.strong.learning.ui.activity.user.SettingPwdActivity
import com.pelratro.strong.learning.ui.activity.user.UploadIDActivity
import com.pelratro.strong.learning.utils.KVUtils
import com.pelratro.strong.learning.utils.MessageDigestUtils
import com.pelratro.strong.learning.utils.ToastUtils
import com.pelratro.strong.learning.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The account screens against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * A getter, so every use goes back to TestApp.backend() instead of holding a reference.
     */
    private val server get() = TestApp.backend()

    /** Answers still on their way land in this test, not in the next one's start. */
    @After
    fun letLateAnswersLand() {
        TestApp.idleUntil(500)
    }

    @Before
    fun setUp() {
        // Resetting the server drops codes, tokens and users from earlier tests; clearing the
        // token and isLogin then makes every test begin logged out.
        server.reset()
        KVUtils.saveData("token", "")
        KVUtils.saveData("isLogin", false)
        ToastUtils.lastClickTime = 0
    }

    private fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent ?: Intent()).setup().get()

    private fun <T : Activity> start(next: Intent, cls: Class<T>): T {
        // Fails here if the flow opened a different screen, before the wrong activity is built.
        assertEquals(cls.name, next.component?.className)
        return start(cls, next)
    }

    private fun Activity.text(id: Int, s: String) = findViewById<EditText>(id).setText(s)
    private fun Activity.click(id: Int) {
        ToastUtils.lastClickTime = 0 // lets the next toast through the app's 2 s throttle
        // performClick returns false when the view has no click listener, so the assert catches a
        // button that is not wired.
        assertTrue(findViewById<View>(id).performClick())
    }
    private fun waitFor(cond: () -> Boolean) =
        assertTrue("last toast: " + ShadowToast.getTextOfLatestToast(), TestApp.idleUntil(8000, cond))
    /**
     * toString is needed because the toast text is a CharSequence and would not equal a String
     * directly.
     */
    private fun toastIs(msg: String) = waitFor { ShadowToast.getTextOfLatestToast()?.toString() == msg }

    /**
     * Sends a code to the phone through the screen's button, waits until the screen has handled the
     * answer (its toast), and returns the code the server sent.
     */
    private fun Activity.sendCode(phone: String, field: Int = R.id.et_user_phone): String {
        text(field, phone)
        click(R.id.bt_send_code)
        toastIs("发送验证码成功")
        // verifyCodes is keyed by phone number; !! fails the test if the server stored no code for
        // it.
        return server.verifyCodes[phone]!!
    }

    private fun loginCode(account: String, password: String) =
        runCatching { MyApplication.service.userLogin(account, MessageDigestUtils.sha256(password)).blockingFirst().code }
            .getOrElse { it.message }

    @Test
    fun accountLoginStoresTokenAndOpensMain() {
        val a = start(LoginActivity::class.java)
        // Switches the screen to account and password entry; the phone-code test below sends its
        // code without this click.
        a.click(R.id.tv_login_type)
        a.text(R.id.et_user_id, TestApp.ACCOUNT)
        a.text(R.id.et_user_pwd, TestApp.PASSWORD)
        a.click(R.id.bt_login)
        waitFor { KVUtils.getData("isLogin", false) }
        val token = KVUtils.getData("token", "")
        // The stored token must be one the server issued for user 1.
        assertTrue(server.tokens[token] == 1L)
        assertEquals(TestApp.ACCOUNT, KVUtils.getData(MMKVConst.USER_NAME, ""))
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component?.className)
    }

    @Test
    fun wrongPasswordShowsServerMessageAndEmptyFieldKeepsLoginOff() {
        val a = start(LoginActivity::class.java)
        a.click(R.id.tv_login_type)
        a.text(R.id.et_user_id, TestApp.ACCOUNT)
        // With only the account filled in, the login button stays disabled.
        assertFalse(a.findViewById<Button>(R.id.bt_login).isEnabled)
        a.text(R.id.et_user_pwd, "wrong99")
        a.click(R.id.bt_login)
        toastIs("账号或密码错误")
        assertFalse(KVUtils.getData("isLogin", false))
    }

    @Test
    fun phoneCodeLoginRegistersThenSetPasswordLeadsToIdUpload() {
        val phone = "13900000009"
        val a = start(LoginActivity::class.java)
        val code = a.sendCode(phone)
        // Sending starts a countdown that disables the send button.
        assertFalse(a.findViewById<Button>(R.id.bt_send_code).isEnabled)
        a.text(R.id.et_login_code, code)
        a.click(R.id.bt_login)
        // A new phone is sent on to set its password, then to the ID upload.
        waitFor { shadowOf(a).peekNextStartedActivity() != null }
        val s = start(shadowOf(a).nextStartedActivity, SetPwdActivity::class.java)
        s.text(R.id.et_new_pwd, "abcdefgh")
        s.text(R.id.et_reenter_new_pwd, "abcdefgh")
        s.click(R.id.bt_next)
        // A letters-only password is refused with the format toast; the letters-and-digits one
        // below passes.
        toastIs("密码格式不正确, 请输入正确密码格式")
        s.text(R.id.et_new_pwd, "abc12345")
        s.text(R.id.et_reenter_new_pwd, "abc12345")
        s.click(R.id.bt_next)
        waitFor { s.isFinishing }
        val up = start(shadowOf(s).nextStartedActivity, UploadIDActivity::class.java)
        // The new account can now log in with the phone number and the password just set.
        assertEquals("00000000", loginCode(phone, "abc12345"))

        // The ID photo goes up through files/upload, then the auth page opens to confirm.
        val photo = File.createTempFile("idcard", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        up.click(R.id.iv_id_photo)
        // The picker request is answered in PictureSelector's own result format, holding the temp
        // file.
        val pick = shadowOf(up).nextStartedActivityForResult
        shadowOf(up).receiveResult(pick.intent, Activity.RESULT_OK,
            PictureSelector.putIntentResult(arrayListOf(LocalMedia().apply { path = photo.path; realPath = photo.path })))
        up.click(R.id.bt_upload)
        waitFor { up.isFinishing }
        val auth = shadowOf(up).nextStartedActivity
        assertEquals(InformationAuthAcitivity::class.java.name, auth.component?.className)
        // Both flags must be set for the auth screen opened after the upload.
        assertTrue(auth.getBooleanExtra("fromUploadID", false) && auth.getBooleanExtra("needBackMain", false))
    }

    @Test
    fun wechatAnswerForNewUserBindsPhone() {
        val login = start(LoginActivity::class.java)
        val resp = SendAuth.Resp().apply { code = "wx-code-new"; errCode = 0 }
        val extras = Bundle().also { resp.toBundle(it) }
        // The SDK's handleIntent takes only intents signed by the WeChat app, so the answer it would
        // pass on is handed to onResp; the code is read from the activity's intent as in the app.
        val wx = Robolectric.buildActivity(WXEntryActivity::class.java, Intent().putExtras(extras)).create().get()
        wx.onResp(SendAuth.Resp(extras))
        waitFor { shadowOf(login).peekNextStartedActivity() != null }
        val bindIntent = shadowOf(login).nextStartedActivity
        // The code from the answer is passed to the bind screen as the code extra.
        assertEquals("wx-code-new", bindIntent.getStringExtra("code"))
        val b = start(bindIntent, BindPhoneNumberActivity::class.java)
        // sendCode returns the code the server sent, which is then typed into the code field.
        b.text(R.id.et_code, b.sendCode("13800000002"))
        // editing the phone during the countdown keeps the send button off
        b.text(R.id.et_user_phone, "13800000002")
        assertFalse(b.findViewById<Button>(R.id.bt_send_code).isEnabled)
        b.click(R.id.bt_next)
        waitFor { b.isFinishing }
        assertTrue(KVUtils.getData("isLogin", false))
        // After the bind, the server has stored the openid for user 2, the user it associated with
        // this phone number.
        assertEquals("openid-new-user", server.userById(2)!!.get("openid").asString)
    }

    @Test
    fun forgotPasswordSetsNewPasswordForNextLogin() {
        val f = start(ForgetPwdActivity::class.java)
        // This screen's phone field is et_phone, so it is passed explicitly.
        f.text(R.id.et_code, f.sendCode("13800000002", R.id.et_phone))
        assertFalse("the countdown keeps sending off", f.findViewById<Button>(R.id.bt_send_code).isEnabled)
        f.click(R.id.bt_next)
        waitFor { shadowOf(f).peekNextStartedActivityForResult() != null }
        val next = shadowOf(f).nextStartedActivityForResult.intent
        // The server resolved the phone to user 2, passed on as a String extra.
        assertEquals("2", next.getStringExtra("userId"))
        val s = start(next, SetPwdActivity::class.java)
        s.text(R.id.et_new_pwd, "newpass88")
        s.text(R.id.et_reenter_new_pwd, "newpass88")
        s.click(R.id.bt_next)
        waitFor { s.isFinishing }
        // SetPwdActivity was started for a result and ends with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(s).resultCode)
        // The new password works with that user's account name.
        assertEquals("00000000", loginCode("staff02", "newpass88"))
    }

    @Test
    fun changePasswordLogsOutAndOldPasswordFails() {
        TestApp.login()
        val a = start(SettingPwdActivity::class.java)
        a.text(R.id.ed_old_pwd, TestApp.PASSWORD)
        a.text(R.id.ed_new_pwd, "abc12345")
        a.text(R.id.ed_new_agin_pwd, "abc12399")
        a.click(R.id.bt_submit)
        // Mismatched new passwords are refused with a toast before any request is made.
        toastIs("两次输入密码不一致，请重新输入")
        a.text(R.id.ed_new_agin_pwd, "abc12345")
        a.click(R.id.bt_submit)
        // A successful change logs out: isLogin turns false and the login screen opens.
        waitFor { !KVUtils.getData("isLogin", true) }
        assertEquals(LoginActivity::class.java.name, shadowOf(a).nextStartedActivity.component?.className)
        // The old password is refused afterwards and the new one is accepted.
        assertNotEquals("00000000", loginCode(TestApp.ACCOUNT, TestApp.PASSWORD))
        assertEquals("00000000", loginCode(TestApp.ACCOUNT, "abc12345"))
    }

    @Test
    fun identityShownThenComplainAndConfirm() {
        TestApp.login()
        val a = start(InformationAuthAcitivity::class.java, Intent().putExtra("fromUploadID", true))
        // Waits until the user's name from the server is shown, which means the identity data has
        // arrived.
        waitFor { a.findViewById<TextView>(R.id.auth_UserName).text.toString() == "张伟" }
        assertEquals("身份证:110101199001011234", a.findViewById<TextView>(R.id.auth_IDCard).text.toString())
        assertEquals("男|1990-01-01", a.findViewById<TextView>(R.id.auth_UserSex).text.toString())
        // Each certificate name is followed by a newline.
        assertEquals("电工作业证\n", a.findViewById<TextView>(R.id.auth_CertificateName).text.toString())
        a.click(R.id.tv_info_mistake)
        val d = ShadowDialog.getLatestDialog()
        d.findViewById<EditText>(R.id.et_remark).setText("出生日期有误")
        // The dialog's button is clicked directly rather than through click, so the throttle is
        // reset here by hand.
        ToastUtils.lastClickTime = 0
        assertTrue(d.findViewById<View>(R.id.bt_submit).performClick())
        waitFor { !d.isShowing }
        // The remark reaches the server as the newest entry in its complaints list.
        assertEquals("出生日期有误", server.list("complaints").last().get("remark").asString)
        a.click(R.id.bt_affirm)
        waitFor { a.isFinishing }
        val mine = start(MineActivity::class.java)
        // After confirming, the profile screen shows the identity as verified.
        waitFor { mine.findViewById<TextView>(R.id.tv_fidentifi).text.toString() == "已认证" }
    }

    @Test
    fun logoutClearsLoginAndAboutShowsVersion() {
        TestApp.login()
        val token = KVUtils.getData("token", "")
        val a = start(SettingActivity::class.java)
        a.click(R.id.bt_loginOut)
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm).performClick())
        waitFor { !KVUtils.getData("isLogin", true) }
        // The default "x" shows that the token was saved as empty rather than removed.
        assertEquals("", KVUtils.getData("token", "x"))
        // Logging out also revokes the token on the server.
        assertFalse(server.tokens.containsKey(token))
        assertEquals(LoginActivity::class.java.name, shadowOf(a).nextStartedActivity.component?.className)

        val about = start(AboutActivity::class.java)
        val version = about.packageManager.getPackageInfo(about.packageName, 0).versionName
        // The label shows the package's versionName after " V ".
        assertEquals(" V $version", about.findViewById<TextView>(R.id.tv_app_name_version).text.toString())
        about.click(R.id.ry_version)
        // Checking for updates finds nothing newer and says so in a toast.
        toastIs("当前已是最新版本，无需更新")
    }
}
