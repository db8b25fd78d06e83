/*
 * Receives WeChat SDK callbacks. onCreate, onNewIntent and onActivityReenter pass an intent to
 * MyApplication.api.handleIntent with this activity as the handler, and the SDK then calls onReq
 * or onResp. onResp puts the response type and errCode (as state) into a WxEntity, adds the auth
 * code on a successful type 1 response, posts it on the event bus and closes the activity.
 */
package com.pelratro.strong.learning.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.orhanobut.logger.Logger
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.pelratro.strong.learning.app.MyApplication
import com.pelratro.strong.learning.eventbus.EventBusUtils
import com.pelratro.strong.learning.utils.loggerE

import org.greenrobot.eventbus.EventBus

class WXEntryActivity : Activity(), IWXAPIEventHandler {
    val TAG: String = this@WXEntryActivity.javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // handleIntent returns false when the intent holds nothing the SDK handles, and the
            // activity then finishes at once. An exception is only printed, so this path does not
            // finish the activity.
            val isSuccess = MyApplication.api.handleIntent(intent, this)
            if (!isSuccess) {
                Logger.d(TAG, "参数不合法，未被SDK处理，退出")
                finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        super.onActivityReenter(resultCode, data)
        // data may be null here, and the result of handleIntent is ignored.
        MyApplication.api.handleIntent(data, this)
    }

    /**
     * 微信发送请求到第三方应用时，会回调到该方法
     */
    override fun onReq(baseReq: BaseReq) {
        Logger.d(TAG,"baseReq:"+baseReq)
    }

    /**
     * 发送到微信请求的响应结果
     */
    override fun onResp(baseResp: BaseResp) {
        Log.e(TAG,"${baseResp.errCode}   ${baseResp.errStr}   ${baseResp.openId}")
        Logger.d(TAG,"baseResp:$baseResp")
        Logger.d(TAG,"baseResp:${baseResp.errStr},${baseResp.openId},${baseResp.transaction},${baseResp.errCode}")
        val wxEntity = WxEntity()
        wxEntity.type=baseResp.type
        when (baseResp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                if (baseResp.type == 1) {
                // The auth code is parsed from this activity's current intent extras, not from
                // baseResp. The extras must be non-null or !! throws, and onNewIntent keeps this
                // intent current.
                val response = SendAuth.Resp(intent.extras!!)
                    wxEntity.code = response.code
                    wxEntity.state=baseResp.errCode
                    EventBusUtils.sendEvent(wxEntity)
                } else if (baseResp.type == 2) {
                    wxEntity.state=baseResp.errCode
                    loggerE(""+baseResp.errCode+"---------code分享成功")
                    EventBusUtils.sendEvent(wxEntity)
                }
                finish()
            }
            // 用户拒绝授权
            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                wxEntity.state=baseResp.errCode
                EventBusUtils.sendEvent(wxEntity)
                finish()
            }
            // 用户取消
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                wxEntity.state=baseResp.errCode
                // Cancel posts directly on the default EventBus, while the other branches go
                // through EventBusUtils.sendEvent.
                EventBus.getDefault().post(wxEntity)
                finish()
            }
            else -> {
                wxEntity.state=baseResp.errCode
                EventBusUtils.sendEvent(wxEntity)
                finish()
            }
        }
        finish()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent must come before handleIntent so that a later onResp reads the new extras
        // rather than those of the launching intent.
        setIntent(intent)
        MyApplication.api.handleIntent(intent, this)
        finish()
    }
}
