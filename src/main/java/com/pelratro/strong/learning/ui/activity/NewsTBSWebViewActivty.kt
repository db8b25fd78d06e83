/*
 * Shows one news item. initData builds the X5WebView in code, wires the back, collect and share
 * buttons and requests the detail; initObserve fills the page when the detail arrives. The loaded
 * NewsDetail is kept in detail, and collect, share and the collect icon all read it, so they do
 * nothing before it loads. A collect or cancel result flips the local flag, refreshes the icon and
 * broadcasts the new state. The web view is torn down in onPause when finishing.
 */
package com.pelratro.strong.learning.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.gyf.immersionbar.ImmersionBar
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.eventbus.EventBusUtils
import com.pelratro.strong.learning.model.CommendViewModel
import com.pelratro.strong.learning.model.UserPublicModel
import com.pelratro.strong.learning.network.ServiceCreator
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.ui.entity.Collect
import com.pelratro.strong.learning.ui.entity.NewsDetail
import com.pelratro.strong.learning.utils.KVUtils
import com.pelratro.strong.learning.widget.ShareDialog
import com.pelratro.strong.learning.widget.X5WebView

/**
 * 资讯详情：文章内容（或其页面地址）在 X5WebView 中显示，底部可收藏、分享
 */
class NewsTBSWebViewActivty : BaseActivity<CommendViewModel>() {

    companion object {
        /**
         * type is the behaviour code the id belongs to (news, knowledge base ...), used for
         * collecting.
         */
        fun newInstance(context: Context, newsId: String, type: String) {
            val intent = Intent(context, NewsTBSWebViewActivty::class.java)
            intent.putExtra("newsId", newsId)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    private var newsId = ""
    private var type = ""
    private var detail: NewsDetail? = null
    var webview: X5WebView? = null

    /**
     * Scoped to this activity, so it is created on first use and shared for the activity's
     * lifetime.
     */
    private val userPublicModel by lazy { ViewModelProvider(this).get(UserPublicModel::class.java) }

    override fun getLayoutRes(): Int = R.layout.activity_news_tbs_web_view

    override fun initViewModel(): Class<CommendViewModel> = CommendViewModel::class.java

    override fun setStatus() {
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true)
            .fitsSystemWindows(true).init()
    }

    override fun initData() {
        super.initData()
        newsId = intent.getStringExtra("newsId") ?: ""
        type = intent.getStringExtra("type") ?: ""
        // Created in code and added to fl_news_web at full size, so onPause can detach and destroy
        // it.
        webview = X5WebView(this, null)
        findViewById<FrameLayout>(R.id.fl_news_web).addView(
            webview, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
        )
        webview?.webViewClient = object : WebViewClient() {
            // Keeps navigation inside this view by loading the url here and returning true.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }
        }
        findViewById<ImageView>(R.id.iv_news_back).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.iv_news_collect).setOnClickListener { collect() }
        findViewById<ImageView>(R.id.iv_news_share).setOnClickListener { share() }
        // The loading indicator is closed by the detail observer, on success or on null.
        showLoading()
        viewModel.getNewsDetail(newsId)
    }

    override fun initObserve() {
        super.initObserve()
        viewModel.mNewDetailLiveData.observe(this, Observer {
            closeLoading()
            // A null detail shows the empty message and leaves detail unset, so collect and share
            // stay inert.
            if (it == null) {
                findViewById<TextView>(R.id.tv_news_empty).visibility = View.VISIBLE
                return@Observer
            }
            detail = it
            showDetail(it)
        })
        userPublicModel.collectLiveData.observe(this, Observer {
            val news = detail?.news ?: return@Observer
            // Flips the local flag rather than refetching: 1 becomes 0, and any other value
            // becomes 1.
            news.statInfo.isCollect = if (news.statInfo.isCollect == 1) 0 else 1
            refreshCollect()
            // Sends the new state with the id so other screens can update.
            EventBusUtils.sendEvent(Collect(news.statInfo.isCollect, newsId))
        })
    }

    private fun showDetail(data: NewsDetail) {
        val news = data.news
        findViewById<TextView>(R.id.tv_news_title).text = news.title
        findViewById<TextView>(R.id.tv_news_comment).text = news.statInfo.comment.toString()
        findViewById<ImageView>(R.id.iv_news_share).visibility =
            if (news.isShare == 1) View.VISIBLE else View.GONE
        refreshCollect()
        val content = data.newsContent?.newsContent
        // Inline HTML wins over the page url, and ImageURL as the base lets relative paths in the
        // content resolve; if both are empty the view stays blank.
        if (!content.isNullOrEmpty()) {
            webview?.loadDataWithBaseURL(ServiceCreator.ImageURL, content, "text/html", "utf-8", null)
        } else if (news.newsUrl.isNotEmpty()) {
            webview?.loadUrl(fullUrl(news.newsUrl))
        }
    }

    /**
     * Both http and https urls pass through; "news/1" becomes BASE_H5 followed by it.
     */
    private fun fullUrl(url: String) = if (url.startsWith("http")) url else ServiceCreator.BASE_H5 + url

    private fun refreshCollect() {
        // Any missing link in the chain gives false, showing the icon unselected.
        val collected = detail?.news?.statInfo?.isCollect == 1
        findViewById<ImageView>(R.id.iv_news_collect).isSelected = collected
    }

    private fun collect() {
        val news = detail?.news ?: return
        // A user who is not logged in goes to login and no request is sent.
        if (!KVUtils.getData("isLogin", false)) {
            toLoginActivity(this)
            return
        }
        if (news.statInfo.isCollect == 1) {
            // Cancelling takes a list, here holding only this id.
            userPublicModel.cancelCollect(mutableListOf(newsId), type)
        } else {
            userPublicModel.collect(newsId, type)
        }
    }

    private fun share() {
        val news = detail?.news ?: return
        ShareDialog(fullUrl(news.newsUrl), news.title, news.intro).show(supportFragmentManager, "share")
    }

    override fun onPause() {
        // Runs only when finishing: loads a blank page, detaches and destroys the view, then nulls
        // it so later ?. calls do nothing.
        if (isFinishing && webview != null) {
            webview?.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            (webview?.parent as? ViewGroup)?.removeView(webview)
            webview?.destroy()
            webview = null
        }
        super.onPause()
    }
}
