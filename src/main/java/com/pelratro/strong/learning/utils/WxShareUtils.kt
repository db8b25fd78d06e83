/*
 * Shares a web link to WeChat by building a webpage message with a title, description and
 * thumbnail and sending it through the WeChat SDK. If WeChat is not installed, it shows a
 * throttled toast and returns without sending.
 */
package com.pelratro.strong.learning.utils

import android.content.Context
import android.graphics.Bitmap

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WxShareUtils {

    /**
     * 微信分享
     * @param context  context
     * @param appId    注册appid
     * @param scene    0 聊天界面;1 朋友圈.2:微信收藏
     * @param webUrl   url
     * @param title
     * @param content
     * @param bitmap   缩略图
     */
    fun shareWeb(context: Context, appId: String, scene: Int, webUrl: String, title: String, content: String, bitmap: Bitmap) {
        var wxAPi = WXAPIFactory.createWXAPI(context, appId)
        //判断微信是否安装
        if (!wxAPi.isWXAppInstalled) {
            ToastUtils.show("您还没有安装微信")
            return
        }
        val webPage = WXWebpageObject()
        webPage.webpageUrl = webUrl
        val mMediaMessage = WXMediaMessage(webPage)
        mMediaMessage.title = title
        mMediaMessage.description = content
        mMediaMessage.setThumbImage(bitmap)

        val req = SendMessageToWX.Req()
        // Produces "webpage" followed by the current millisecond clock, so each request gets a
        // distinct transaction tag.
        req.transaction = buildTransaction("webpage")
        req.message = mMediaMessage
        req.scene = scene
        // The boolean only says whether the request was handed off to WeChat; the share outcome is
        // not reported back to the caller.
        val sendReq = wxAPi.sendReq(req)
        loggerE("$sendReq------- 微信分享返回sendReq-----")
    }

    private fun buildTransaction(type: String): String {
        return type + System.currentTimeMillis()
    }


}
