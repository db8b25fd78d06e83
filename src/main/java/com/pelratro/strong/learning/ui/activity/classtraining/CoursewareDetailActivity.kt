/*
 * Shows one courseware item as a web page in a WebView and links that page to native audio
 * playback, collecting, sharing, answering and file download. initData reads the launch extras,
 * builds the WebView and asks CommendViewModel for the item detail; the detail observer then
 * builds the page URL, and loadH5 loads it with the stored token appended. The page calls back
 * through the "webkit" JavaScript bridge with JSON messages, while EventBus events from elsewhere
 * keep the audio play icon and wave view in step with the shared player. The WebView must exist
 * before the detail arrives and before iniListener runs, and it is torn down in onPause once the
 * activity is finishing.
 */
package com.pelratro.strong.learning.ui.activity.classtraining

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.arialyy.aria.core.Aria
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.app.MyApplication
import com.pelratro.strong.learning.common.EnumNewsType
import com.pelratro.strong.learning.common.EnumUserBehaviorType
import com.pelratro.strong.learning.eventbus.BindEventBus
import com.pelratro.strong.learning.eventbus.EventBusUtils
import com.pelratro.strong.learning.model.CommendViewModel
import com.pelratro.strong.learning.model.TrainingModel
import com.pelratro.strong.learning.model.UserPublicModel
import com.pelratro.strong.learning.network.exception.ErrorData
import com.pelratro.strong.learning.ui.activity.WebViewActivity
import com.pelratro.strong.learning.ui.activity.user.LoginActivity
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.ui.entity.AddTrainPlanSuccess
import com.pelratro.strong.learning.ui.entity.HomeNewsLists
import com.pelratro.strong.learning.ui.entity.NewsDetail
import com.pelratro.strong.learning.ui.entity.RemoveVoice
import com.pelratro.strong.learning.ui.entity.ShopVoice
import com.pelratro.strong.learning.ui.entity.UserLoginEntity
import com.pelratro.strong.learning.ui.entity.VoiceEntity
import com.pelratro.strong.learning.utils.FileUtils
import com.pelratro.strong.learning.utils.GlobalUtil
import com.pelratro.strong.learning.utils.KVUtils
import com.pelratro.strong.learning.utils.loggerE
import com.pelratro.strong.learning.widget.CustomDialog
import com.pelratro.strong.learning.widget.MyFrameLayout
import com.pelratro.strong.learning.widget.ShareDialog
import com.pelratro.strong.learning.widget.X5WebView
import com.pelratro.strong.learning.widget.dialog.CoursewareDialog
import com.pelratro.strong.learning.wxapi.WxEntity

import kotlinx.android.synthetic.main.activity_courseware_detail.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import unnamed.alphaAnimation
import unnamed.dp2px

/**
 * 课件详情
 */
@BindEventBus
class CoursewareDetailActivity : BaseActivity<TrainingModel>() {

    /**
     * Created on first access and scoped to this activity; it supplies the detail request and its
     * error stream.
     */
    val commendViewModel: CommendViewModel by lazy {
        ViewModelProvider(this).get(CommendViewModel::class.java)
    }

    /**
     * Handles collect, cancel-collect and the share log call, each reported back through the
     * LiveData observed in initObserve.
     */
    val userModel: UserPublicModel by lazy {
        ViewModelProvider(this).get(UserPublicModel::class.java)
    }
    /**
     * Launch extras read in initData, 0 when absent; trainId, courseId and userId go into the page
     * URL only when non-zero, and state goes out as isStudy only together with trainId.
     */
    var userId: Long = 0
    var trainId: Long = 0
    var state: Int = 0
    var courseId: Long = 0
    var newId: Long = 0
    /**
     * Set in onReceivedError and read in onPageFinished to show or hide the empty-state view; a
     * login event clears it before reloading.
     */
    private var isError = false

    lateinit var allCourseDialog: CoursewareDialog

    companion object {
        /**
         * Keys written here must match the ones initData reads; leaving courseId at its default 0
         * keeps it out of the page URL.
         */
        fun newIntance(activity: Activity, newsId: Long?, userId: Long, trainId: Long, state: Int, courseId: Long = 0) {
            val inten = Intent(activity, CoursewareDetailActivity::class.java)
            inten.putExtra("newId", newsId)
            inten.putExtra("userId", userId)
            inten.putExtra("trainId", trainId)
            inten.putExtra("state", state)
            inten.putExtra("courseId", courseId)
            activity.startActivity(inten)
        }
    }

    /**
     * After a login the stored token changes, so the page is reloaded through loadH5, which
     * appends the current token; the error flag is cleared first so the empty-state view can hide
     * when the new page finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBus(entity: UserLoginEntity) {
        isError = false
        loadH5()
        webView?.reload()
    }

    /**
     * When neither audio control is visible, as when the item has no voice and iv_play was hidden,
     * only page video is paused. Otherwise the wave view shows if the playing URL is this item's
     * voiceUrl and the play icon shows for any other; page video is then paused so two sources do
     * not play at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun voice(data: VoiceEntity) {
        if (!iv_play.isShown && !voiceWaveView.isShown) {
            stopWebviewPlayVideo()
            return
        }

        if (data.voiceUrl == voiceUrl) {
            voiceWaveView.visibility = View.VISIBLE
            iv_play.visibility = View.GONE
        } else {
            voiceWaveView.visibility = View.GONE
            iv_play.visibility = View.VISIBLE
        }
        stopWebviewPlayVideo()
    }

    /**
     * A visible wave view gives way to the play icon; nothing changes if the icon already shows or
     * both controls are hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun shopVoiceEven(data: ShopVoice) {
        if (voiceWaveView.isShown) {
            voiceWaveView.visibility = View.GONE
            iv_play.visibility = View.VISIBLE
        }
    }

    /**
     * Only a removal of this item's own voiceUrl resets the controls; removing another voice
     * leaves them as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun removeVoiceEven(data: RemoveVoice) {
        if (data.voice.voiceUrl == voiceUrl) {
            voiceWaveView.visibility = View.GONE
            iv_play.visibility = View.VISIBLE
        }

    }

    /**
     * 保存收藏
     */
    var isCollect: Int = 0
    /**
     * One instance serves both for parsing the download tasks' extend fields and for serialising
     * the news entry when a download is created.
     */
    val gson: Gson by lazy {
        Gson()
    }

    /**
     * Assigned only when the detail observer receives a non-null value; reading it earlier throws,
     * which the play handler catches and the download handler checks with isInitialized.
     */
    lateinit var newsDetails: NewsDetail


    override fun initViewModel() = TrainingModel::class.java

    /**
     * Reads the launch extras, places the full-screen back button below the status bar, builds the
     * WebView and requests the detail; the page itself loads only once the detail observer runs.
     */
    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
                .titleBar(view_title)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init()
        // Missing extras read as 0, and 0 means that value is left out of the page URL.
        newId = intent.getLongExtra("newId", 0)
        userId = intent.getLongExtra("userId", 0)
        trainId = intent.getLongExtra("trainId", 0)
        state = intent.getIntExtra("state", 0)
        courseId = intent.getLongExtra("courseId", 0)
        (iv_back_full_screen.layoutParams as FrameLayout.LayoutParams).leftMargin =
                unnamed.dp2px(16f) + ImmersionBar.getStatusBarHeight(this@CoursewareDetailActivity)


        // Order matters: the WebView must exist before the detail request completes and calls
        // loadH5, and before iniListener attaches its scroll listener, which would otherwise be
        // skipped by the null-safe call.
        initWebView()
        getLoading()
        // The loading dialog stays up until onPageFinished or an empty detail dismisses it.
        myloading?.show()

        commendViewModel.getNewsDetail(newId.toString())

        iniListener()
        // The wave view gets its colour and three bodies and is started at once; it is only
        // visible while this item's voice plays.
        voiceWaveView?.run {
            setLineColor(ContextCompat.getColor(context, R.color.c_5050DE))
            addBody(5)
            addBody(10)
            addBody(20)
            start()
        }

    }

    // 分享统计只发送一次
    private var wxShareTag = false

    /**
     * A share result with type 2 and state 0 logs one record with the item's id, title, URL and
     * the current time. wxShareTag blocks further logs until logBatchData emits and clears it, so
     * repeated events during one request send a single record.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(wxEntity: WxEntity) {
        if (!wxShareTag && wxEntity.type == 2 && wxEntity.state == 0) {
            showLoading()
            userModel.logBatch(newId.toString(), newsDetails.news.title, newsDetails.news.newsUrl, System.currentTimeMillis())
            wxShareTag = true
        }

    }


    /**
     * Builds the WebView in code and places it in fy_container; the same instance is moved out
     * during full-screen video and put back afterwards.
     */
    private fun initWebView() {
        webView = X5WebView(this, null)

        webView?.run {
            overScrollMode = View.OVER_SCROLL_NEVER
            settings.apply {
                // Caching is off, so every load, including a reload after login, fetches the page
                // again; JavaScript and DOM storage are on because the page drives the bridge
                // below.
                cacheMode = WebSettings.LOAD_NO_CACHE
                domStorageEnabled = true
                javaScriptEnabled = true
                builtInZoomControls = true
                displayZoomControls = false
                setSupportZoom(true)
                allowFileAccess = true
                allowContentAccess = true
                useWideViewPort = true
                loadWithOverviewMode = true
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
            fy_container.addView(webView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            setWebViewClient(object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    // Other hosts than the courseware's open in the browser, out of reach of the
                    // webkit bridge.
                    if (request.url.host == Uri.parse(this@CoursewareDetailActivity.url).host) view.loadUrl(request.url.toString())
                    else downloadByBrowser(request.url.toString())
                    // Returning true tells the WebView the app has handled the request, so
                    // same-host links load through the loadUrl call above rather than by default
                    // navigation.
                    return true
                }

                // Any certificate error cancels the request, so a page with an invalid certificate
                // does not load.
                override fun onReceivedSslError(p0: WebView?, p1: SslErrorHandler?, p2: SslError?) {
                    p1?.run {
                        cancel()
                    }
                    super.onReceivedSslError(p0, p1, p2)
                }

                // isError takes the main-frame bit of the latest failed request: a page load error
                // sets it true, and a failed subresource sets it false.
                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                    super.onReceivedError(view, request, error)
                    if (request != null) {
                        isError = request.isForMainFrame
                    }
                }


                // Runs after each page load; it hides the loading dialog and shows the empty-state
                // view when the last recorded error was for the main frame.
                override fun onPageFinished(view: WebView, url: String) {
                    dissmissLoading()
                    if (isError) {
                        ry_not_data_home.visibility = View.VISIBLE
                    } else {
                        ry_not_data_home.visibility = View.GONE
                    }
                }
            })
            // Ends full-screen video through the stored callback and hides the button at once.
            iv_back_full_screen.setOnClickListener(
                    object :View.OnClickListener
                    {
                        override fun onClick(v: View?) {
                            callback?.onCustomViewHidden()
                            goneBackView()
                        }
                    }
            )
            // Every touch on fy_main is reported here; outside full-screen video it does nothing,
            // inside it toggles the back button, whose display also starts a three-second
            // auto-hide.
            fy_main.setTouchEventLisener(
                    object :MyFrameLayout.TouchEvent
                    {
                        override fun onInterceptTouchEvent(ev: MotionEvent) {
                            if (!mPlayVideoFileFullScreen) {
                                return
                            }

                            if (iv_back_full_screen.visibility == View.GONE) {
                                displayBackView()
                            } else {
                                goneBackView()
                            }
                        }
                    }
            )
            mWwebChromeClient = object : WebChromeClient() {
                // Holds the full-screen video view so onHideCustomView can remove it and restore
                // the WebView.
                var myVideoView: View? = null
                override fun onJsConfirm(arg0: WebView, arg1: String, arg2: String, arg3: JsResult): Boolean {
                    return super.onJsConfirm(arg0, arg1, arg2, arg3)
                }

                // Swaps the page for the video: emptying fy_container detaches the WebView, and a
                // black backdrop and the video view are stacked on fy_main. The backdrop is
                // created once and reused. The video view gets a left padding equal to the status
                // bar height, and the callback and flag are kept for the back button and
                // onHideCustomView.
                override fun onShowCustomView(view: View?, customViewCallback: CustomViewCallback) {

                    fy_container.removeAllViews()
                    if (!::mBlackBackgroundView.isInitialized) {
                        mBlackBackgroundView = View(this@CoursewareDetailActivity).apply {
                            setBackgroundColor(ContextCompat.getColor(this@CoursewareDetailActivity, R.color.black))
                        }
                    }
                    fy_main.addView(mBlackBackgroundView)
                    fy_main.addView(view)
                    view?.setPadding(ImmersionBar.getStatusBarHeight(this@CoursewareDetailActivity), 0, 0, 0)
                    myVideoView = view
                    callback = customViewCallback
                    mPlayVideoFileFullScreen = true
                    setScreenRoate(false)
                    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    super.onShowCustomView(view, callback)
                }

                // Undoes onShowCustomView. The flag guards the restore, so a second call only
                // repeats the window and rotation calls; the callback is cleared after use so it
                // is not called twice, and the WebView goes back into fy_container only if a video
                // view was recorded.
                override fun onHideCustomView() {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    fy_main.removeView(mBlackBackgroundView)
                    if (mPlayVideoFileFullScreen) {
                        mPlayVideoFileFullScreen = false
                        goneBackView()
                        if (callback != null) {
                            callback?.onCustomViewHidden()
                            callback = null
                        }
                        if (myVideoView != null) {
                            fy_main.removeView(myVideoView)
                            fy_container.addView(webView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                        }
                    }
                    setScreenRoate(true)
                }

                override fun onJsAlert(arg0: WebView, arg1: String, arg2: String, arg3: JsResult): Boolean {
                    return super.onJsAlert(null, arg1, arg2, arg3)
                }
            }
            webView?.apply {
                webChromeClient = mWwebChromeClient
                // Methods marked with @JavascriptInterface in this object become callable from
                // page scripts through the object named webkit.
                addJavascriptInterface(JavascriptInterface(), "webkit")
            }

            // Downloads started by the page are passed to an external app through
            // downloadByBrowser rather than handled in the WebView.
            setDownloadListener { url, _, _, _, _ -> downloadByBrowser(url) }
        }
    }

    /**
     * Opens the URL with an ACTION_VIEW intent in the browsable category, leaving the choice of
     * app to the system.
     */
    private fun downloadByBrowser(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.data = Uri.parse(url)
        startActivity(intent)
    }

    /**
     * Timer that hides the full-screen back button three seconds after it appears; cancelled and
     * replaced on each display.
     */
    lateinit var backViewDisplayJob: Job
    /**
     * True between onShowCustomView and onHideCustomView; touches toggle the back button only
     * while it is set.
     */
    var mPlayVideoFileFullScreen: Boolean = false //vedio窗口满屏标志
    lateinit var mBlackBackgroundView: View



    var mWwebChromeClient: WebChromeClient? = null
    /**
     * Built by the detail observer without the token; loadH5 appends the token, and
     * shouldOverrideUrlLoading compares link hosts against it.
     */
    var url = ""
    var title = ""

    /**
     * Voice duration and URL from the detail; voiceUrl keeps its previous value when the detail
     * has none and is matched against the player's current voice to choose between wave view and
     * play icon.
     */
    var vtime: Long = 0
    var voiceUrl = ""


    /**
     * WebView runs bridge calls off the main thread, which is why the branches that touch views or
     * finish the activity post to runOnUiThread.
     */
    inner class JavascriptInterface {
        @android.webkit.JavascriptInterface
        fun appJSHandle(data: String) {
            // Expects a JSON string with an integer type: 1 and 6 go to login, 3 records a browse
            // for the training plan, 2 finishes or goes back, 7 pauses the player, 9 opens
            // sharing, 10 shows the answer dialog. Other types are ignored, and malformed JSON or
            // a missing field is caught and logged.
            loggerE(mTAG, "$data-------JS回调-----")
            try {
                val json = JSONObject(data)
                when (json.getInt("type")) {
                    1, 6 -> {
                        toLoginActivity(this@CoursewareDetailActivity)
                    }
                    3 -> {
                        viewModel.addTrainPlanNewsBrowse(newId, userId, trainId)
                    }
                    2 -> {
                        // Example: {"type":2,"data":{"isBackAppPage":true}} closes the activity,
                        // while false steps back one page in the WebView history.
                        val isBackAppPage = json.getJSONObject("data").getBoolean("isBackAppPage")
                        runOnUiThread {
                            if (isBackAppPage) {
                                finish()
                            } else {
                                webView?.goBack()
                            }
                        }
                    }
                    // Pauses the shared player and, if an audio control is visible, switches back
                    // to the play icon.
                    7 -> runOnUiThread {
                        floatingPause()
                        if (iv_play.isShown || voiceWaveView.isShown) {
                            voiceWaveView.visibility = View.GONE
                            iv_play.visibility = View.VISIBLE
                        }

                    }
                    9 -> {
                        // The url, title and content fields of data are passed in that order to
                        // ShareDialog.
                        val jsonObject = json.getJSONObject("data")
                        val secret = jsonObject.getString("url")
                        val token = jsonObject.getString("title")
                        val timestamp = jsonObject.getString("content")
                        val shareDialogFragment = ShareDialog(secret,token, timestamp)
                        shareDialogFragment.show(supportFragmentManager, "share")
                    }
                    10 -> {
                        val jsonObject = json.getJSONObject("data")
                        var answerUrl = jsonObject.getString("url")
                        if (answerUrl.isEmpty())
                            answerUrl = ""
                        // The answer dialog is reused across calls, and its title, padding and
                        // hidden views are set again each time. Its positive button opens the
                        // answer page for a result handled in onActivityResult; the back key
                        // closes both the dialog and this activity, and a touch outside does not
                        // cancel it.
                        runOnUiThread {
                            dialogAnswer.findViewById<TextView>(R.id.tv_title).text = "开始答题！"
                            dialogAnswer.findViewById<TextView>(R.id.tv_title).setPadding(0, 0, 0, unnamed.dp2px(15f))
                            dialogAnswer.findViewById<TextView>(R.id.tv_content).visibility = View.GONE
                            dialogAnswer.findViewById<TextView>(R.id.tv_negative).visibility = View.GONE
                            dialogAnswer.findViewById<View>(R.id.view_line).visibility = View.GONE
                            dialogAnswer.findViewById<TextView>(R.id.tv_positive).setOnClickListener(object :View.OnClickListener
                            {
                                override fun onClick(v: View?) {
                                    WebViewActivity.newInstance(this@CoursewareDetailActivity, "答题", answerUrl, requestCodeAnswer)
                                }
                            })
                            dialogAnswer.setCanceledOnTouchOutside(false)
                            dialogAnswer.show()
                            dialogAnswer.setOnKeyListener(object:DialogInterface.OnKeyListener
                            {
                                override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
                                    if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                                        dialogAnswer.dismiss()
                                        finish()
                                        return true
                                    }
                                    return false
                                }
                            })
                        }

                    }
                }
            } catch (e: Exception) {
                loggerE("网页回调解析错误" + e.message)
            }
        }

    }

    /**
     * Request code for the answer page; onActivityResult matches it to pass the result on to the
     * page.
     */
    var requestCodeAnswer = 1
    /**
     * Created on the first type 10 bridge call, then kept for later calls and dismissed in
     * onActivityResult.
     */
    val dialogAnswer: CustomDialog by lazy {
        CustomDialog(this@CoursewareDetailActivity)
    }

    /**
     * Cancels any pending auto-hide so it cannot fire later, then fades the button out over 300 ms
     * and hides it.
     */
    fun goneBackView() {
        if (::backViewDisplayJob.isInitialized) {
            backViewDisplayJob.cancel()
        }
        alphaAnimation(iv_back_full_screen, 1.0f, 0.0f, 300)
        iv_back_full_screen.visibility = View.GONE
    }

    /**
     * Shows and fades in the back button, then restarts a single three-second timer. Cancelling
     * the previous job first means repeated taps push the hide back rather than stacking timers.
     * The timer runs in GlobalScope and switches to the main thread to touch the view.
     */
    fun displayBackView() {
        iv_back_full_screen.visibility = View.VISIBLE
        alphaAnimation(iv_back_full_screen, 0.0f, 1.0f, 300)
        if (::backViewDisplayJob.isInitialized) {
            backViewDisplayJob.cancel()
        }
        backViewDisplayJob = GlobalScope.launch {
            delay(3000)
            withContext(Dispatchers.Main) {
                goneBackView()
            }
        }
    }

    override fun initObserve() {
        super.initObserve()
        // Each emission flips isCollect between 0 and 1 and swaps the icon whatever value was
        // emitted, so the icon follows the number of emissions, not their content.
        userModel.collectLiveData.observe(this, Observer {
            if (isCollect == 0) {
                isCollect = 1
                iv_collect.setImageResource(R.mipmap.icon_collect_pre_25)
            } else {
                isCollect = 0
                iv_collect.setImageResource(R.mipmap.icon_not_collect)
            }
        })
        // Errors from both models go through requestState, which shows messages and closes the
        // loading dialog.
        userModel.mOverRequest.observe(this, Observer { requestState(it) })
        commendViewModel.mOverRequest.observe(this, Observer { requestState(it) })
        // A non-null detail sets the title, collect state, voice controls and download button,
        // then builds the page URL and loads it; a null detail shows the empty-state view.
        commendViewModel.mNewDetailLiveData.observe(this, Observer {
            if (it != null) {
                newsDetails = it
                title = it.news.title
                //收藏
                if (it.news.statInfo.isCollect != 0) {
                    isCollect = 1
                    iv_collect.setImageResource(R.mipmap.icon_collect_pre_25)
                }
                vtime = it.news.voiceDurationSeconds
                voiceUrl = it.news.voiceUrl ?: voiceUrl

                // If the shared player is already playing this item's voice when the page opens,
                // the wave view replaces the play icon.
                MyApplication.getMusicControl()?.nowPlayVoice()?.run {
                    if (this@CoursewareDetailActivity.voiceUrl == this.voiceUrl) {
                        voiceWaveView.visibility = View.VISIBLE
                        iv_play.visibility = View.GONE
                    }
                }
                // A missing voice may arrive as an empty string or the text null; either hides the
                // play icon, which voice() then reads as this item having no audio controls.
                if (voiceUrl.isEmpty() || voiceUrl == "null") {
                    iv_play.visibility = View.GONE

                }

                // Only items of type IFile offer the download button.
                if (it.news.newsType == EnumNewsType.IFile) {
                    iv_down.visibility = View.VISIBLE
                }


                // Example: with trainId 5, state 1, courseId 0 and userId 9, the suffix is
                // &from=1&behaviorType=training&trainId=5&isStudy=1&staffId=9, then mid, sid and
                // version; courseId is left out because it is 0. Every part is joined with & after
                // whatever newsUrl already contains.
                url = it.news.newsUrl + "&from=1&behaviorType=training"
                if (trainId != 0.toLong()) {
                    url += "&trainId=$trainId"
                    url += "&isStudy=$state"
                }
                if (courseId != 0.toLong())
                    url += "&courseId=$courseId"
                if (userId != 0.toLong())
                    url += "&staffId=$userId"
                url += "&mid=${KVUtils.getData("MID", "")}&sid=${MyApplication.getSid()}&version=${GlobalUtil.getAppVersionName()}"
                loadH5()
            } else {
                dissmissLoading()
                ry_not_data_home.visibility = View.VISIBLE
                showMsg("课件详情为空")
            }

        })
        // Clears the share flag once the log call reports back, so the next share can be logged.
        userModel.logBatchData.observe(this, Observer {
            wxShareTag = false
        })
    }

    /**
     * Code 00000000 hides the base state layout. Any other code closes the loading dialog after
     * its branch: 1002 shows the error state layout, 00010401 shows the message and calls
     * outLogin, and the rest only show the message.
     */
    override fun requestState(error: ErrorData) {
        if (error.errorCode != "00000000") {
            when (error.errorCode) {
                "1002" -> {
                    findViewById<View>(R.id.base_state_layout)?.visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.state_layout_error)?.visibility = View.VISIBLE
                }
                "00010401" -> {
                    showMsg("" + error.errorMsg)
                    outLogin()
                }
                else -> showMsg("" + error.errorMsg)
            }
            closeLoading()
        } else {
            findViewById<View>(R.id.base_state_layout)?.visibility = View.GONE
        }

    }

    /**
     * Joins the stored token to url on each call, so a reload after login picks up the new token;
     * the log line prints url without the token.
     */
    fun loadH5() {
        val surl: String = url + "&token=" + KVUtils.getData("token", "")
        loggerE(url)
        webView?.loadUrl(surl)
    }

    /**
     * On RESULT_OK from the answer page, the boolean extra flag picks handleQuesSuccess or
     * handleQuesError in the page script. The dialog is dismissed on RESULT_OK even without data,
     * and stays open for any other result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            requestCodeAnswer -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        if (data.getBooleanExtra("flag", false)) {

                            webView?.loadUrl("javascript: handleQuesSuccess()")
                        } else {
                            webView?.loadUrl("javascript: handleQuesError()")
                        }
                    }
                    dialogAnswer.dismiss()

                }
            }
        }
    }

    /**
     * Teardown runs only when finishing: the page is notified through the function named by
     * js_backPage, the wave animation stops, and the WebView is blanked, removed from its parent
     * and destroyed. Setting webView to null makes later null-safe calls, such as the one in
     * onStop, skip it.
     */
    override fun onPause() {
        if (isFinishing) {
            webView?.evaluateJavascript(getString(R.string.js_webview_function_empty_parameter, getString(R.string.js_backPage))) {
            }
            voiceWaveView.stop()
            webView?.run {
                loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
                clearHistory()
                if (parent != null) {
                    (parent as ViewGroup).removeView(webView)
                }
                destroy()
            }
            webView = null

        }
        super.onPause()
    }

    /**
     * Null before initWebView and after teardown in onPause, so most uses go through a null-safe
     * call.
     */
    var webView: X5WebView? = null
    /**
     * Set while page video is full screen and cleared in onHideCustomView; the back button uses it
     * to end full screen.
     */
    var callback: WebChromeClient.CustomViewCallback? = null

    /**
     * Asks the page to pause its video by running the function named by js_pauseVideo; called
     * whenever native audio takes over.
     */
    fun stopWebviewPlayVideo() {
        webView?.evaluateJavascript(getString(R.string.js_webview_function_empty_parameter, getString(R.string.js_pauseVideo))) {
        }
    }


    /**
     * Must run after initWebView, since the scroll listener is attached to the existing WebView.
     */
    private fun iniListener() {
        iv_play.setOnClickListener(
                object :View.OnClickListener
                {
                    // Hands this item's voice to the shared player, shows the wave view, then
                    // pauses page video. The catch also covers a tap before the detail arrives,
                    // since reading the unset lateinit newsDetails throws.
                    override fun onClick(v: View?) {
                        try {
                            floatingAdd(VoiceEntity(newsDetails.news.id,newsDetails.news.newsUrl,title,voiceUrl,vtime, isPlay = true))
                            voiceWaveView.visibility = View.VISIBLE
                            iv_play.visibility = View.GONE
                            stopWebviewPlayVideo()
                        } catch (e: Exception) {
                            loggerE(e.message.toString())
                        }
                    }
                }
        )
        voiceWaveView.setOnClickListener(
                object :View.OnClickListener
                {
                    // Pauses the shared player and switches back to the play icon.
                    override fun onClick(v: View?) {
                        floatingPause()
                        voiceWaveView.visibility = View.GONE
                        iv_play.visibility = View.VISIBLE
                    }
                }
        )

        iv_collect.setOnClickListener(
                object :View.OnClickListener
                {
                    // Without a stored login the tap opens LoginActivity; otherwise isCollect
                    // picks collect or cancel, and the icon changes only when collectLiveData
                    // emits.
                    override fun onClick(v: View?) {
                        if (!KVUtils.getData("isLogin", false)) {
                            toActivity(LoginActivity::class.java)
                            return
                        }
                        showLoading()
                        if (isCollect == 0) {
                            userModel.collect(newId.toString(), EnumUserBehaviorType.NewsCode)
                        } else {
                            val moneyList = ArrayList<String>()
                            moneyList.add(newId.toString())
                            userModel.cancelCollect(moneyList, EnumUserBehaviorType.NewsCode)
                        }
                    }
                }
        )
        iv_back.setOnClickListener(
                object : View.OnClickListener
                {
                    // Back steps through page history first and closes the activity only when
                    // there is none left.
                    override fun onClick(v: View?) {
                        if (webView?.canGoBack() == true)
                            webView?.goBack()
                        else
                            finish()
                    }
                }
        )

        webView?.setOnScrollChanged(object : X5WebView.OnScrollChanged {
            // Fades the title background in over the first 90 dp of scroll. Example: if that
            // threshold is 270 px, t = 135 gives alpha 0.5, t of 270 or more gives 1, and t of 0
            // or less gives 0.
            override fun onScroll(l: Int, t: Int, oldl: Int, oldT: Int) {
                val scaletion = dp2px(90f)
                when {
                    t <= 0 -> view_background.alpha = 0f
                    t in 1 until scaletion -> {
                        val scale = t.toFloat() / scaletion.toFloat()
                        val alpha = (scale * 1f)
                        view_background.alpha = alpha
                    }
                    else -> view_background.alpha = 1f
                }
            }
        })

        iv_down.setOnClickListener(
                object : View.OnClickListener
                {
                    override fun onClick(v: View?) {
                        // Without a loaded detail or an attached file there is nothing to
                        // download.
                        if (!::newsDetails.isInitialized || newsDetails.newsFile == null) {
                            showMsg("下载失败,文件为空!")
                            return
                        }
                        //判断是否下载过
                        var isDown = false
                        var status = 0
                        var entityId: Long? = 0
                        // Scans the existing download tasks for this item: each task's extend
                        // field is parsed as HomeNewsLists and matched on news id and current user
                        // id. Tasks that fail to parse are logged and skipped, and when several
                        // match the last one wins.
                        val allTask = Aria.download(this@CoursewareDetailActivity).taskList
                        if (allTask != null && allTask.size > 0) {
                            allTask.forEach {
                                try {
                                    val lists = gson.fromJson<HomeNewsLists>(it.str, HomeNewsLists::class.java)
                                    if (lists.id == newsDetails.news.id && lists.userId == MyApplication.getUserId() ) {
                                        isDown = true
                                        status = it.state
                                        entityId = it.id
                                    }
                                } catch (e: Exception) {
                                    loggerE(e.message.toString())
                                }
                            }

                            if (isDown) {
                                // An existing task is not duplicated: state 1 reports
                                // file_already_down, 2 or 3 resumes that task by its id, and any
                                // other state only reports file_already_downing.
                                when (status) {
                                    1 -> {
                                        showMsg(getString(R.string.file_already_down))
                                    }
                                    2, 3 -> {
                                        Aria.download(this@CoursewareDetailActivity)
                                            .load(entityId!!)     //读取下载地址
                                            .resume()  //启动下载
                                        showMsg(getString(R.string.file_already_downing))
                                    }
                                    else ->
                                        showMsg(getString(R.string.file_already_downing))
                                }

                                return
                            }
                        }

                        // The news entry is stamped with the current user id before it is stored
                        // as the extend field, which is what the scan above matches on later.
                        val newsFile = newsDetails.newsFile ?: return
                        newsDetails.news.userId = MyApplication.getUserId()
                        // The file name is the title with slashes turned into underscores, then
                        // the current millis and the pdf suffix; for example, A/B at 123456
                        // becomes A_B123456 followed by the suffix.
                        Aria.download(this@CoursewareDetailActivity)
                                .load(newsFile.fileFullUrl)     //读取下载地址
                                .setExtendField(gson.toJson(newsDetails.news)) //文档详情
                                .setFilePath(FileUtils.getRootPath(this@CoursewareDetailActivity) + "/" + newsDetails!!.news.title.replace("/", "_") + System.currentTimeMillis() + getString(R.string.pdf_suffix))   //设置文件保存的完整路径
                                .create()   //创建并启动下载
                        showMsg(getString(R.string.down_hint))

                    }
                }
        )
    }

    /**
     * When the activity stops without finishing, the page function named by js_switch_Home is
     * called with 1; onRestart calls it with 0 when the activity comes back.
     */
    override fun onStop() {
        super.onStop()
        if (isFinishing) {
        } else {
            webView?.evaluateJavascript(getString(R.string.js_webview_function, getString(R.string.js_switch_Home), "1")) {
            }
        }

    }

    override fun onRestart() {
        super.onRestart()
        webView?.evaluateJavascript(getString(R.string.js_webview_function, getString(R.string.js_switch_Home), "0")) {
        }
    }

    override fun getLayoutRes() = R.layout.activity_courseware_detail
}
