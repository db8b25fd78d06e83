/*
 * Hosts an X5WebView built in code that loads a title and URL given as extras, and is started for
 * a result through newInstance. Its WebViewClient keeps same-host links inside the view, sends
 * other hosts to an outside app, cancels loads that hit SSL errors and dismisses the loading
 * indicator when a page finishes. Pages can call the "webkit" bridge with JSON messages: type 11
 * returns a flag to the caller and closes, and types 1 and 6 send the user to login. When the
 * activity is finishing, onPause blanks, detaches and destroys the view.
 */
package com.pelratro.strong.learning.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.ui.base.BlankModel
import com.pelratro.strong.learning.utils.loggerE
import com.pelratro.strong.learning.widget.X5WebView
import org.json.JSONObject

/**
 *   Description:web容器
 */

class WebViewActivity : BaseActivity<BlankModel>() {
    override fun getLayoutRes(): Int = R.layout.activity_web_view

    companion object {
        /**
         * requestCode defaults to 0, so callers that pass nothing still get onActivityResult with
         * code 0.
         */
        fun newInstance(activity: Activity, title: String, url: String, requestCode: Int = 0) {
            val toWebViewActivity = Intent(activity, WebViewActivity::class.java)
            toWebViewActivity.putExtra("title", title)
            toWebViewActivity.putExtra("url", url)
            activity.startActivityForResult(toWebViewActivity, requestCode)
        }
    }

    var webview: X5WebView? = null

    override fun setStatus() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .fitsSystemWindows(true).init()
    }

    override fun initData() {
        super.initData()
        // The string template turns a missing extra into the text "null" rather than a null value.
        val onlineTemplateTitle = "${intent.getStringExtra("title")}"
        val onlineTemplateUrl = "${intent.getStringExtra("url")}"
        var base_title_white_layout = findViewById<View>(R.id.base_title_white_layout)
        base_title_white_layout.visibility = View.VISIBLE
        var title_content_def = findViewById<TextView>(R.id.title_content_def)
        title_content_def.text = onlineTemplateTitle

        // The view is created in code and added to the container, so onPause can remove it from
        // its parent and destroy it.
        webview = X5WebView(this, null)
        var ly_webview_container = findViewById<LinearLayout>(R.id.ly_webview_container)
        ly_webview_container.addView(webview, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT))

        webview?.setWebViewClient(object : WebViewClient() {
            // Links on the start page's host load in this same WebView; other hosts open in the
            // browser, out of reach of the webkit bridge.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Example: if the start URL and the link share a host, the link loads here;
                // otherwise ACTION_VIEW hands it out. Returning true in both cases stops the
                // WebView from loading the link itself.
                if (Uri.parse(url).host == Uri.parse(onlineTemplateUrl).host) view.loadUrl(url)
                else startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                return true
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // Cancelling aborts the load instead of continuing past the certificate error.
                handler?.cancel()
            }


            override fun onReceivedError(
                    view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {

                super.onReceivedError(view, request, error)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                dissmissLoading()
            }
        })
        loggerE(onlineTemplateUrl)
        // Pages reach the handler as window.webkit.appJSHandle(json).
        webview?.addJavascriptInterface(JavascriptInterface(), "webkit")

        webview?.loadUrl(onlineTemplateUrl)
    }

    // JavaScript接口类，相当于JavaScript的一个代理类
    inner class JavascriptInterface() {


        /**
         * Without this annotation the method is not visible to page JavaScript on API 17 and
         * later.
         */
        @android.webkit.JavascriptInterface
        fun appJSHandle(data: String) {
            loggerE(mTAG, "$data-------JS回调-----")
            try {
                // The expected shape is {"type":11,"data":{"flag":true}}, where data is read only
                // for type 11.
                val jsonparent = JSONObject(data)
                val type = jsonparent.getInt("type")
                if (type == 11) {
                    val jsonobject = jsonparent.getJSONObject("data")
                    val flag = jsonobject.getBoolean("flag")
                    var intent = Intent()
                    intent.putExtra("flag", flag)
                    // The flag goes back to the caller of startActivityForResult as RESULT_OK
                    // before the screen closes.
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else if (type == 1 || type == 6) {
                    toLoginActivity(this@WebViewActivity)
                }
            } catch (e: Exception) {
                // Bad JSON or a missing key lands here and is only logged, so the page keeps
                // running.
                loggerE("网页回调解析错误" + e.message)
            }


        }
    }

    override fun onPause() {
        // Teardown runs only when the activity is finishing; a plain pause keeps the page alive.
        if (isFinishing && webview != null) {
            // Loading a blank page and clearing history before destroy stops the current page's
            // content and scripts.
            webview?.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            webview?.clearHistory()

            if (webview?.getParent() != null) {
                (webview?.getParent() as ViewGroup).removeView(webview)
            }

            webview?.destroy()
            // Setting the field to null keeps the safe calls above from reaching a destroyed view.
            webview = null
        }
        super.onPause()
    }
}
