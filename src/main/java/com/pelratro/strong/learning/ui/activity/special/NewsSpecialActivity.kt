/*
 * Shows one news topic as a paged list under a header with the topic's title, intro and first
 * cover image, and keeps each row's voice-playing flag in step with the app's shared music
 * control. A caller starts it through newInstance with the topic extras; initData reads them,
 * wires the observer and adapter, then asks the view model for a page. Each page from
 * mNewsLiveData is filtered, marked against the audio now playing, and then replaces or extends
 * the adapter data depending on viewModel.mCurrent. EventBus handlers on the main thread patch
 * comment counts and play flags on existing rows in place.
 */
package com.pelratro.strong.learning.ui.activity.special

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.app.MyApplication
import com.pelratro.strong.learning.common.EnumUserBehaviorType
import com.pelratro.strong.learning.eventbus.BindEventBus
import com.pelratro.strong.learning.ui.activity.NewsTBSWebViewActivty
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.ui.entity.Carousel
import com.pelratro.strong.learning.ui.entity.NewCommentSuccess
import com.pelratro.strong.learning.ui.entity.NewsData
import com.pelratro.strong.learning.ui.entity.RemoveVoice
import com.pelratro.strong.learning.ui.entity.ShopVoice
import com.pelratro.strong.learning.ui.entity.SpecialNews
import com.pelratro.strong.learning.ui.entity.SpecialNewsRecord
import com.pelratro.strong.learning.ui.entity.VoiceEntity
import com.pelratro.strong.learning.ui.fragment.home.adatper.MultipleItemQuickAdapter
import com.pelratro.strong.learning.utils.GlobalUtil
import com.pelratro.strong.learning.widget.SongRegularStyleTextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.defaultLoad
import unnamed.dp2px

@BindEventBus
class NewsSpecialActivity : BaseActivity<NewsSpecialModel>() {
    lateinit var adapter: MultipleItemQuickAdapter
    lateinit var topicId: String
    lateinit var title: String
    lateinit var intro: String
    var coverUrls: ArrayList<String>? = null
    /**
     * Inflated with no parent on first use, which is addHeaderView in initAdapter; initHead then
     * fills it.
     */
    val headView: View by lazy {
        LayoutInflater.from(this).inflate(R.layout.head_news_special, null)
    }
    var scrollHeight = 212.5f.dp2px()
    companion object {
        // The cover list is copied into an ArrayList so it can travel as a Serializable extra,
        // which initData casts back.
        fun newInstance(
            activty: Activity,
            topicId: String,
            title: String,
            intro: String,
            coverUrls: List<String>
        ) {
            val intent = Intent(activty, NewsSpecialActivity::class.java)
            intent.putExtra("topicId", topicId)
            intent.putExtra("title", title)
            intent.putExtra("intro", intro)
            intent.putExtra("coverUrls", ArrayList(coverUrls))
            activty.startActivity(intent)
        }
    }

    /**
     * 新增评论成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun commentSuccessEven(data: NewCommentSuccess) {
        // Events can arrive before initData assigns the adapter, and reading an unassigned
        // lateinit field throws.
        if (::adapter.isInitialized) {
            adapter.data.forEachIndexed()
            { index, item ->
                if (data.id == item.id) {
                    // If statInfo is null the count is not stored, but the list still refreshes
                    // once for each matching row.
                    item.statInfo?.comment = data.commentAomunt
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun voice(data: VoiceEntity) {
        if (::adapter.isInitialized) {
            try {
                // Only rows with a voice URL change: the row whose URL equals the event's is
                // flagged playing and the others are cleared. For rows with URLs a and b and an
                // event for b, a becomes false and b true.
                adapter.data.forEachIndexed()
                { index, item ->
                    if (item.voiceUrl != null && item.voiceUrl != data.voiceUrl && item.isPayVoice) {
                        item.isPayVoice = false
                    } else if (item.voiceUrl != null && item.voiceUrl == data.voiceUrl && !item.isPayVoice) {
                        item.isPayVoice = true
                    }
                }
                // One refresh after the whole pass rather than one per changed row.
                adapter.notifyDataSetChanged()
            } catch (e: Exception) {
                Log.e("newsSpecialActivity", e.message + "刷新音频播放页面报错")
            }
        }
    }

    /**
     * 停止播放 刷新ui 清除状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun shopVoiceEven(data: ShopVoice) {
        if (::adapter.isInitialized) {
            try {
                // Clears every playing flag and refreshes once for each row it cleared.
                adapter.data.forEachIndexed()
                { index, item ->
                    if (item.isPayVoice) {
                        item.isPayVoice = false
                        adapter.notifyDataSetChanged()
                    }
                }
            } catch (e: Exception) {
                Log.e("newsSpecialActivity", e.message + "刷新音频停止播放页面报错")
            }
        }
    }

    /**
     * 删除音频 刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun removeVoiceEven(data: RemoveVoice) {
        if (::adapter.isInitialized) {
            try {
                // equals here also matches when both URLs are null, so rows with no voice are
                // cleared for a removed voice with no URL.
                adapter.data.forEachIndexed()
                { index, item ->
                    if (item.voiceUrl.equals(data.voice.voiceUrl)) {
                        item.isPayVoice = false
                        adapter.notifyDataSetChanged()
                    }
                }
            } catch (e: Exception) {
                Log.e("newsSpecialActivity", e.message + "刷新删除音频页面报错")
            }
        }
    }

    override fun initViewModel(): Class<NewsSpecialModel> {
        return NewsSpecialModel::class.java
    }

    override fun initData() {
        super.initData()
        // The template turns a missing extra into the text "null" rather than leaving the field
        // unassigned, so intro is empty only when an empty string was passed.
        topicId = "${intent.getStringExtra("topicId")}"
        title = "${intent.getStringExtra("title")}"
        intro = "${intent.getStringExtra("intro")}"
        coverUrls = intent.getSerializableExtra("coverUrls") as ArrayList<String>
        initListener()
        // The adapter is built before the request below, so the observer has an adapter to fill
        // when the first page arrives.
        initAdapter()
        viewModel.getSpecialNews(topicId)
    }

    private fun initAdapter() {
        adapter = MultipleItemQuickAdapter(this)
        // Keeps the topic header visible even when the list is empty.
        adapter.headerWithEmptyEnable = true
        adapter.addHeaderView(headView)
        initHead()

        findViewById<RecyclerView>(R.id.rcy_view).adapter = adapter
        // Every item is a NewsData built by adaptationData, so the cast holds; a tap opens the
        // article by its id.
        adapter.setOnItemClickListener { adapter, view, position ->
            val object1 = adapter.data[position] as NewsData
            NewsTBSWebViewActivty.newInstance(
                this@NewsSpecialActivity,
                object1.id.toString(),
                EnumUserBehaviorType.NewsCode
            )
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val object1 = adapter.data[position] as NewsData
            when (view.id) {
                R.id.item_pay_voice -> {
                    // Turning a row on hands a VoiceEntity built from that row, with isPlay true,
                    // to floatingAdd; turning it off calls floatingPause.
                    object1.isPayVoice = !object1.isPayVoice
                    adapter.notifyDataSetChanged()
                    if (object1.isPayVoice) {
                        floatingAdd(
                            VoiceEntity(
                                object1.id,
                                object1.newsUrl.toString(),
                                object1.title,
                                object1.voiceUrl,
                                object1.voiceDurationSeconds,
                                isPlay = true
                            )
                        )
                    } else {
                        floatingPause()
                    }
                }
            }
        }
        // Load-more asks for the same topic again; which page comes back depends on
        // viewModel.mCurrent.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout_special).setOnLoadMoreListener {
            viewModel.getSpecialNews(topicId)
        }
    }

    private fun initHead() {
        headView.findViewById<SongRegularStyleTextView>(R.id.tv_title).text = title
        if (intro.isEmpty()) {
            headView.findViewById<TextView>(R.id.tv_intro).visibility = View.GONE
        } else {
            headView.findViewById<TextView>(R.id.tv_intro).text = intro
        }
        // A null cover list hides the image, and the block below hides it for an empty list, so
        // either the first URL is loaded or the image is gone.
        coverUrls?: kotlin.run {
            headView.findViewById<ImageView>(R.id.iv_course).visibility = View.GONE
        }
        coverUrls?.let {
            if (it.size > 0) {
                headView.findViewById<ImageView>(R.id.iv_course).defaultLoad(it[0])
            } else {
                headView.findViewById<ImageView>(R.id.iv_course).visibility = View.GONE
            }
        }
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        viewModel.mNewsLiveData.observe(this, object : Observer<SpecialNews> {
            override fun onChanged(news: SpecialNews) {
                // Ends the load-more spinner on every delivery, including the first page.
                findViewById<SmartRefreshLayout>(R.id.refreshLayout_special).finishLoadMore()
                val list = adaptationData(news.records)
                //小于10条 说明已经包底
                if (list.size < 10) {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout_special)
                        .finishLoadMoreWithNoMoreData()
                }
                MyApplication.musicControl?.apply {
                    val audioPlaying = nowPlayVoice()
                    audioPlaying?.apply {
                        list.filter { it.voiceUrl == audioPlaying.voiceUrl }
                            .forEach { data -> data.isPayVoice = true }
                    }
                }
                // Page 1 replaces all rows and later pages append.
                if (viewModel.mCurrent == 1) {
                    adapter.setNewInstance(list)
                } else {
                    adapter.addData(list)
                }
                // Advanced after every delivery, even when the page added no rows.
                viewModel.mCurrent++
            }
        })
    }

    /**
     * 数据转化 不使用的类型过滤
     */
    private fun adaptationData(lists: List<SpecialNewsRecord>): MutableList<NewsData> {
        // Builds one NewsData per record whose viewType GlobalUtil recognises, keeping the
        // records' order.
        val list = ArrayList<NewsData>()
        for (news in lists) {
            //不能识别的类型过滤
            if (!GlobalUtil.isKnownViewType(news.viewType)) {
                continue
            }
            // Copies the carousels into a new list, so a null list from the record becomes an
            // empty one.
            val carouselList: MutableList<Carousel> = ArrayList<Carousel>()
            val carousels = news.carousels
            if (carousels != null) carouselList.addAll(carousels)
            list.add(
                NewsData(
                    news.id,
                    news.coverUrls,
                    news.intro,
                    news.isShare,
                    news.newsType,
                    news.newsUrl,
                    news.onlineTime,
                    news.statInfo,
                    news.style,
                    news.title,
                    news.viewType,
                    news.voiceDurationSeconds,
                    news.voiceUrl,
                    ArrayList(),
                    carouselList,
                    news.authorInfo,
                    ArrayList(),
                )
            )
        }
        // Flags the rows whose voice URL equals the one now playing; with no music control or
        // nothing playing, no row changes.
        MyApplication.musicControl?.apply {
            val audioPlaying = nowPlayVoice()
            audioPlaying?.apply {
                list.filter { it.voiceUrl == audioPlaying.voiceUrl }
                    .forEach { it.isPayVoice = true }
            }
        }
        return list
    }


    override fun setStatus() {
        super.setStatus()
        // Fits the title bar below the status bar and uses dark status-bar text.
        ImmersionBar.with(this)
            .titleBar(findViewById<View>(R.id.view_state_bar)).statusBarDarkFont(true)
            .init()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_news_special
    }
}
