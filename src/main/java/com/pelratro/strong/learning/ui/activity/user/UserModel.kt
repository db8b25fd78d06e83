/*
 * Runs the user-account network requests (verification codes, registration, password and wx
 * logins, password reset or change, binding) through service and publishes each success into one
 * of the MutableLiveData fields below for observers. Every method builds its request, from
 * Gson-made JSON or from plain arguments, then composes ResponseTransformer.handleResult and the
 * scheduler transformer before subscribing. The subscription is kept in mDisposable. Error
 * callbacks are empty, so a failed call leaves every field unchanged. Login paths record the user
 * ID through MyApplication.setUserId before publishing.
 */
package com.pelratro.strong.learning.ui.activity.user

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.pelratro.strong.learning.app.MyApplication
import com.pelratro.strong.learning.extension.toDisposable
import com.pelratro.strong.learning.network.provider.SchedulerProvider
import com.pelratro.strong.learning.network.response.ResponseTransformer
import com.pelratro.strong.learning.ui.base.BaseViewModel
import com.pelratro.strong.learning.ui.entity.UserInfoEntity
import com.pelratro.strong.learning.ui.entity.UserLoginEntity
import com.pelratro.strong.learning.ui.entity.WxLogin
import com.pelratro.strong.learning.utils.MessageDigestUtils

class UserModel :BaseViewModel(){
    var verifyCode = MutableLiveData<Boolean>()
    var verifyCodeCheck = MutableLiveData<UserInfoEntity>()
    /**
     * Shared by registerAndLogin and userLogin, so observers get the result of either flow here.
     */
    var registerAndLogin = MutableLiveData<UserLoginEntity>()
    var forgetPwd = MutableLiveData<String>()
    var changePasswordData = MutableLiveData<String>()
    var bindPhoneData = MutableLiveData<Boolean>()
    var wxLoginData = MutableLiveData<WxLogin>()




    fun checkVerifyCode(phoneNumber: String, uuid: String) {
        // The phone number goes out as a one-entry JSON object, and uuid as a separate argument.
        service.verifyCodeCheck(Gson().toJson(mutableMapOf(("phoneNumber" to phoneNumber))), uuid)
            .compose(ResponseTransformer.handleResult(this))
            .compose(SchedulerProvider.getInstance()?.applySchedulers())?.subscribe({
                verifyCodeCheck.value = it
            }, {

            })?.let {
                // The ?.let adds the subscription only when the safe-call chain yields a non-null
                // one.
                mDisposable.add(it)
            }
    }


    fun getVerifyCode(phoneNumber: String) {
        service.getVerifyCode(Gson().toJson(mutableMapOf(("phoneNumber" to phoneNumber))))
            .compose(ResponseTransformer.handleResult(this))
            .compose(SchedulerProvider.getInstance()?.applySchedulers())?.subscribe({
                verifyCode.value = it
            }, {

            })?.let {
                mDisposable.add(it)
            }
    }


    fun registerAndLogin(phoneNumber: String, uuid: String,password:String?) {
        // phoneNumber is always sent. The password key is added only when password is non-null, so
        // a null password sends just {"phoneNumber":"…"}.
        val map = mutableMapOf<String, String>(("phoneNumber" to phoneNumber))
        password?.let{
            map["password"]=it
        }

        service.registerAndLogin(Gson().toJson(map),uuid).compose(ResponseTransformer.handleResult(this))
            .compose(SchedulerProvider.getInstance()?.applySchedulers())?.subscribe({
                // The ID is stored before setting the value, so observers reacting synchronously
                // to the update already find it set.
                MyApplication.setUserId(it.userId)
                registerAndLogin.value = it
            }, {

            })?.let {
                mDisposable.add(it)
            }
    }


    fun userLogin(userAccount: String, password: String) {
        // Unlike registerAndLogin, the password is sent as the output of
        // MessageDigestUtils.sha256, with both values as plain parameters rather than JSON.
        service.userLogin(userAccount, MessageDigestUtils.sha256(password)).compose(ResponseTransformer.handleResult(this))
            .compose(SchedulerProvider.getInstance()?.applySchedulers())?.subscribe({
                MyApplication.setUserId(it.userId)
                registerAndLogin.value = it
            }, {

            })?.let {
                mDisposable.add(it)
            }
    }


    fun forgetPassword(userId: String, password: String) {
        service.forgetPassword(userId, password, password).compose(ResponseTransformer.handleResult(this))
            .compose(SchedulerProvider.getInstance()?.applySchedulers())?.subscribe({
                forgetPwd.value = it
            }, {

            })?.let {
                mDisposable.add(it)
            }
    }

    fun changePassword(oldPwd:String,newPwd:String) {
        service.changePassword(oldPwd, newPwd).compose(ResponseTransformer.handleResult(this))
            .compose(SchedulerProvider.getInstance()?.applySchedulers())
            .subscribe({
                changePasswordData.value = it
            }, {}).toDisposable(mDisposable)
    }

    fun bindPhone(userId: String, uuid: String) {
        val map=mutableMapOf<String,String>()
        map["userId"]=userId
        // uuid is sent under the key "code", next to userId, in one JSON object.
        map["code"]=uuid
        service.wechatBind(Gson().toJson(map)).compose(ResponseTransformer.handleResult(this))
            .compose(SchedulerProvider.getInstance()?.applySchedulers())
            .subscribe({
                bindPhoneData.value = it
            }, {

            }).toDisposable(mDisposable)

    }

    fun wxLogin(code: String) {
        service.wxLogin(code).compose(ResponseTransformer.handleResult(this))
            .compose(SchedulerProvider.getInstance()?.applySchedulers())
            .subscribe({
                // The user ID is stored only when isExist is true. wxLoginData is published either
                // way, so observers can branch on isExist.
                if (it.isExist) {
                    MyApplication.setUserId(it.login.userId)
                }
                wxLoginData.value = it
            }, {

            })
            .toDisposable(mDisposable)
    }
}
