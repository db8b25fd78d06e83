/*
 * Shows a web page inside the app and, in exam mode, reports to the view model when the user
 * leaves and returns, until the page reports the exam finished. toActivity packs the url, title,
 * exam flag and id into the intent, and initData reads them back. initData then builds the web
 * view, loads the url and registers JavascriptCallBack under the name "webkit". Through that
 * bridge the page sets examId and isCompleteExam, which onStop and onRestart read, and it can
 * close the activity or step back. isCanBack is set only by load errors, and it decides whether
 * back closes the activity or is passed to the page's appJSExitHandle.
 */
package com.pelratro.strong.learning.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.eventbus.EventBusUtils
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.ui.entity.AnswerWebEntity
import com.pelratro.strong.learning.ui.entity.CompleteExam
import com.pelratro.strong.learning.ui.entity.ExamSwitchoverTime
import com.pelratro.strong.learning.ui.fragment.examination.ExaminationModel
import com.pelratro.strong.learning.utils.logEE
import com.pelratro.strong.learning.utils.loggerE
import com.pelratro.strong.learning.widget.X5WebView

import java.lang.reflect.Type

import org.json.JSONObject

class AnswerWebViewActivity : BaseActivity<ExaminationModel>() {
    companion object {
        /**
         * 跳转页面
         * @param context [Context]
         * @param title [Title]
         * @param isExam [Boolean] true: 考试页面，false:其他
         * @param id [Long] 记录考试id，true == 必传
         */
        fun toActivity(
            context: Context,
            webUrl: String,
            title: String,
            isExam: Boolean = false,
            id: Long = 0
        ) {
            // The id extra is always written, so callers that omit it send 0.
            val intent = Intent(context, AnswerWebViewActivity::class.java)
            intent.putExtra("weburl", webUrl)
            intent.putExtra("title", title)
            intent.putExtra("isExam", isExam)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }

        /**
         * 离开页面
         */
        const val OutView = 0

        /**
         * 进入页面
         */
        const val InView = 1

        /**
         * 开始考试
         */
        const val StartExam = 1

        /**
         * 结束考试
         */
        const val EndExam = 2
    }

    override fun initViewModel(): Class<ExaminationModel> = ExaminationModel::class.java
    var isExam : Boolean = false
    /**
     * Set to true only by an exam message with status 2 and never reset, so exam reporting stops
     * for the rest of this activity's life.
     */
    var isCompleteExam:Boolean = false
    var id: Long = 0
    var recordSwitchover: List<ExamSwitchoverTime> = arrayListOf()
    val type: Type = object : TypeToken<List<ExamSwitchoverTime>>() {}.type
    val gson by lazy { Gson() }
    /**
     * Stays "0" until the page sends a type 8 message, so any onStop or onRestart report before
     * that sends "0".
     */
    var examId: String = "0"

    var title : String = ""
    override fun getLayoutRes(): Int = R.layout.activity_agent_web

    override fun setStatus() {
        ImmersionBar.with(this).statusBarColor(R.color.white)
            .statusBarDarkFont(true).keyboardEnable(true).fitsSystemWindows(true).init()
    }
    override fun initData() {
        findViewById<View>(R.id.base_title_white_layout).visibility = View.VISIBLE
        val url = intent.getStringExtra("weburl")
        title = "${intent.getStringExtra("title")}"
        // The field's current value, false, is the default when the extra is absent.
        isExam = intent.getBooleanExtra("isExam",isExam)
        id = intent.getLongExtra("id",id)
        val agent_content = findViewById<TextView>(R.id.title_content_def)
        agent_content.text = title
        logEE("AnswerWebView:--->$url")
        // The loading indicator is dismissed either in onPageFinished or when the main frame fails
        // to load.
        showLoading()

        initWebView()
        webView?.loadUrl(url.toString())
        webView?.addJavascriptInterface(JavascriptCallBack(), "webkit")
    }

    var webView: X5WebView? = null
    /**
     * The web view is created in code and added to the fy_container layout, filling it.
     */
    private fun initWebView() {
        webView = X5WebView(this, null)
        val flContainer = findViewById<LinearLayout>(R.id.fy_container)
        var params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        flContainer.addView(webView, params)
        var x5 = webView?.settings
        webView?.overScrollMode = View.OVER_SCROLL_NEVER
        // With LOAD_NO_CACHE, every load is fetched from the network instead of from the cache.
        x5?.cacheMode = WebSettings.LOAD_NO_CACHE
        x5?.domStorageEnabled = true
        x5?.javaScriptEnabled = true
        //关闭内置缩放装置
        x5?.builtInZoomControls = false
        //不显示原生缩放按钮
        x5?.displayZoomControls = false
        // 禁止放大
        x5?.setSupportZoom(false)
        // 是否可以访问本地文件，true：可以，false：不可以
        x5?.allowFileAccess = true
        x5?.allowContentAccess = true
        x5?.useWideViewPort = true
        x5?.loadWithOverviewMode = true
        webView?.isHorizontalScrollBarEnabled = false
        webView?.isVerticalScrollBarEnabled = false
        x5?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        // Captured in a local so the client callbacks keep this instance even after onPause sets
        // the webView field to null.
        val currentWebView = webView
        webView?.setWebViewClient(object : WebViewClient() {
            // Other hosts than the exam page's open in the browser, out of reach of the webkit
            // bridge.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Compares only hosts, read again from the intent on each navigation, so any path
                // on the exam page's own host returns false and loads inside this view.
                if (Uri.parse(url).host == Uri.parse(intent.getStringExtra("weburl").toString()).host) return false
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                return true
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)

                // 主页面加载失败时显示空状态布局，并允许直接返回
                if (request != null && request.isForMainFrame) {
                    dissmissLoading()
                    // With no page loaded there is no appJSExitHandle to call, so back must be
                    // allowed to finish the activity directly.
                    isCanBack = true
                    currentWebView?.visibility = View.GONE
                    findViewById<View>(R.id.base_state_layout).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.state_layout_empty).visibility = View.VISIBLE
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                dissmissLoading()
                // 加载完成的时候获取web页面的title 设置给toolbar
                val title = currentWebView?.title
                if (title != null) {
                    if (!title.isNullOrEmpty() && view != null){
                        findViewById<TextView>(R.id.title_content_def).text = view.title
                    }
                }

            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                // The request is not checked, so an HTTP error on any resource, not only the main
                // page, unlocks the back action.
                isCanBack = true
            }
        })

    }

    /**
     * False by default, so back presses go to the page's script until a load error occurs.
     */
    var isCanBack = false

    /**
     * Pairs with onStop. If the user switches apps mid-exam, onStop sends (0, examId), and on
     * return this sends (1, examId).
     */
    override fun onRestart() {
        super.onRestart()
        if (isExam && !isCompleteExam){ //true == 需要考试
            viewModel?.exitProgram(StartExam, examId)
        }
    }
    /**
     * The report is sent before super.onStop, while the activity state is still intact.
     */
    override fun onStop() {
        if (isExam && !isCompleteExam){ //true == 需要考试
            viewModel?.exitProgram(OutView, examId)
        }

        super.onStop()
    }

    /**
     * Replaces the base back handling with a listener on the title's back view, using the same
     * isCanBack rule as the hardware back key.
     */
    override fun backClick() {
        findViewById<TextView>(R.id.title_back_white).setOnClickListener {
            if (isCanBack) {
                finish()
            } else {
                // The script result is ignored. The page can answer through appJSHandle, for
                // example a type 2 message with isBackAppPage set, which finishes the activity.
                webView?.evaluateJavascript("javascript:appJSExitHandle()") {
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isCanBack) {
                return super.onKeyDown(keyCode, event)
            }
            else{

                webView?.evaluateJavascript("javascript:appJSExitHandle()") {
                }
                // Returning true consumes the key, so the activity stays open while the page
                // handles the exit.
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Teardown runs only when finishing, because onPause also runs on ordinary backgrounding, when
     * the page must stay alive.
     */
    override fun onPause() {
        if (isFinishing){
            if (webView != null) {
                webView?.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
                webView?.clearHistory()
                if (webView?.parent != null) {
                    (webView?.parent as ViewGroup).removeView(webView)
                }
                webView?.destroy()
                // After this, later webView?. calls become no-ops, for example in onStop after
                // finish.
                webView = null
            }
        }

        super.onPause()
    }
    inner class JavascriptCallBack() {
        //这里的接口中的函数 和  h5中的js方法参数 保持一致  否者无法调用
        @JavascriptInterface
        fun appJSHandle(data: String) {
            //data 代表H5传过来的JSON参数
            try {
                logEE("appJSHandle ----->>  data$data")
                val json = Gson()
                // The type field selects the branch: 1 goes to login, 2 finishes or goes back, and
                // 8 updates the exam state. Other types fall through with only logging.
                val entity = json.fromJson(data, AnswerWebEntity::class.java)
                if (entity.type == 1) { // 登录
                    toLoginActivity(this@AnswerWebViewActivity)

                } else if (entity.type == 2) { // 自定义 (返回到app页面)
                    if (entity.data.isBackAppPage) {
                       this@AnswerWebViewActivity.finish()
                    }else{
                        runOnUiThread { webView?.goBack() }
                    }
                }else if (entity.type == 8){//考试
                    // The raw string is parsed again as JSONObject to read data.status and
                    // data.examId. A missing key throws and lands in the catch below.
                    val data = JSONObject(data).getJSONObject("data")
                    val status = data.getInt("status")
                    examId = data.getString("examId")
                    loggerE("$examId-----------id")
                    // Any status other than 2 only updates examId, and reporting continues.
                    if (status == 2){//完成
                        isCompleteExam = true
                        EventBusUtils.sendEvent(CompleteExam())
                    }
                }
                logEE("JavascriptCallBack>>>>>>>>")
            } catch (e: Exception) {
                // Any parse or handling failure is logged, and the message is dropped.
                loggerE("js回调报错：${e.message}")
            }
        }

    }
}
