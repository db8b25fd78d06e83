/*
 * Shows one category tab of search results and pages through them. The category comes from the
 * fragment arguments and is mapped to a behavior type code. SearchModel results arrive through
 * informationLiveData, and the observer either replaces or appends rows based on
 * searchModel.mCurrentSearch, then advances it, so that counter is shared state between search(),
 * load-more and the observer. The @Subscribe handlers run on the main thread and keep each row's
 * comment count and isPayVoice flag in step with events from elsewhere. Row taps open detail
 * screens, and the broadcast icon drives the host SearchActivity's floating player.
 */
package com.pelratro.strong.learning.ui.activity.search

import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.app.MyApplication
import com.pelratro.strong.learning.common.EnumUserBehaviorType
import com.pelratro.strong.learning.common.EnumViewType
import com.pelratro.strong.learning.eventbus.BindEventBus
import com.pelratro.strong.learning.ui.activity.NewsTBSWebViewActivty
import com.pelratro.strong.learning.ui.activity.classtraining.CoursewareDetailActivity
import com.pelratro.strong.learning.ui.activity.special.NewsSpecialActivity
import com.pelratro.strong.learning.ui.base.BaseFragment
import com.pelratro.strong.learning.ui.entity.Information
import com.pelratro.strong.learning.ui.entity.InformationRecord
import com.pelratro.strong.learning.ui.entity.NewCommentSuccess
import com.pelratro.strong.learning.ui.entity.NewsData
import com.pelratro.strong.learning.ui.entity.RemoveVoice
import com.pelratro.strong.learning.ui.entity.ShopVoice
import com.pelratro.strong.learning.ui.entity.VoiceEntity
import com.pelratro.strong.learning.ui.fragment.home.adatper.MultipleItemQuickAdapter
import com.pelratro.strong.learning.utils.GlobalUtil
import com.pelratro.strong.learning.utils.loggerE

import kotlinx.android.synthetic.main.fragment_search_result.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindEventBus
class SearchResultFragment : BaseFragment<SearchModel>() {
    var id: Long = 0
    /**
     * Category from the arguments, matching the companion constants 0 to 3; it is sent with every
     * searchModel.search call.
     */
    var type: Int = 0
    /**
     * Set in initData from type: 0 and 1 both give NewsCode, and any other value keeps this
     * default.
     */
    var typeCode = EnumUserBehaviorType.NewsCode
    /**
     * The current query. search(key) sets it, and load-more requests reuse it.
     */
    var key = ""
    /**
     * Created in onCreate and scoped to this fragment, so each tab instance has its own page
     * counter; initObserve and search check that it exists before use.
     */
    lateinit var searchModel: SearchModel
    lateinit var mAdapter: MultipleItemQuickAdapter


    companion object {
        /**
         * 综合
         */
        const val SynthesizeCode = 0

        /**
         * 资讯
         */
        const val HomeCode = 1
        /**
         * 知识
         */
        const val KnowledgeCode = 2
        /**
         * 课堂
         */
        const val TraingCode = 3

        /**
         * Stores the category under "type". initData reads it with arguments!!, so a fragment
         * created without these arguments throws there.
         */
        fun newIntance(type: Int): SearchResultFragment {
            val fragment = SearchResultFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }

    }

    /**
     * 检测评论是否成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun commentSuccessEven(data: NewCommentSuccess) {
        // Events can arrive before initData builds the adapter, hence the guard. Every row with a
        // matching id is updated, not only the first.
        if (this::mAdapter.isInitialized) {
            for ((pos, one) in mAdapter.data.withIndex()) {
                if (data.id == one.id) {
                    one.statInfo?.comment = data.commentAomunt
                    mAdapter.notifyItemChanged(pos)
                }
            }
        }
    }

    /**
     * 更新音频播放按钮状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun voice(data: VoiceEntity) {
        if (this::mAdapter.isInitialized)
            try {
                for ((pos, one) in mAdapter.data.withIndex()) {
                    // Makes exactly the rows whose voiceUrl equals the event's playing, and only
                    // redraws rows that change. Example: A(url a, playing) and B(url b, stopped)
                    // with an event for b give A stopped and B playing. Rows with a null voiceUrl
                    // are left alone.
                    if (one.voiceUrl != null && one.voiceUrl != data.voiceUrl && one.isPayVoice) {
                        one.isPayVoice = false
                        mAdapter.notifyItemChanged(pos)
                    } else if (one.voiceUrl != null && one.voiceUrl == data.voiceUrl && !one.isPayVoice) {
                        one.isPayVoice = true
                        mAdapter.notifyItemChanged(pos)
                    }
                }
            } catch (e: Exception) {
                Log.e("voice", e.message + "刷新音频播放页面报错")
            }
    }

    /**
     * 购物车有音频开始播放  通知音频页面停止播放
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun shopVoiceEven(data: ShopVoice) {
        if (this::mAdapter.isInitialized)
            try {
                for ((pos, one) in mAdapter.data.withIndex()) {
                    // The event's content is not read; every row that is playing is switched off.
                    if (one.isPayVoice) {
                        one.isPayVoice = false
                        mAdapter.notifyItemChanged(pos)
                    }
                }
            } catch (e: Exception) {
                Log.e("voice", e.message + "刷新音频停止播放页面报错")
            }
    }

    /**
     * 音频被删除  重置对应条目的播放状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun removeVoiceEven(data: RemoveVoice) {
        if (this::mAdapter.isInitialized)
            try {
                for ((pos, one) in mAdapter.data.withIndex()) {
                    // Rows whose voiceUrl equals the removed voice's URL are reset, whether or not
                    // they were playing.
                    if (one.voiceUrl.equals(data.voice.voiceUrl)) {
                        one.isPayVoice = false
                        mAdapter.notifyItemChanged(pos)
                    }
                }
            } catch (e: Exception) {
                Log.e("voice", e.message + "刷新删除音频页面报错")
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        searchModel = ViewModelProvider(this).get(SearchModel::class.java)
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_search_result
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Throws if the fragment has no arguments.
        type = arguments!!.getInt("type")
        when (type) {
            0, 1 -> typeCode = EnumUserBehaviorType.NewsCode
            2 -> typeCode = EnumUserBehaviorType.KnowledgeCode
            3 -> typeCode = EnumUserBehaviorType.TrainCode
        }
        // The cast throws if the host is not an AppCompatActivity.
        mAdapter = MultipleItemQuickAdapter(activity as AppCompatActivity)
        rcy_view.adapter = mAdapter
        //加载空view
        mAdapter.setEmptyView(R.layout.empty_layout)
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item: NewsData = mAdapter.data[position]
                if (isFastDoubleClick()) {
                    return
                }
                // Only IArticle and ISpecial rows react to a tap. Articles in the training tab
                // open courseware detail, and all other articles open the web view with typeCode.
                if (item.viewType == EnumViewType.IArticle) {
                    if (typeCode == EnumUserBehaviorType.TrainCode)
                        CoursewareDetailActivity.newIntance(activity!!, item.id, 0,0,1)
                    else {
                        NewsTBSWebViewActivty.newInstance(activity!!, item.id.toString(), typeCode)
                    }
                } else if (item.viewType == EnumViewType.ISpecial) {
                    // Copies the covers into a fresh list so that a null coverUrls becomes an
                    // empty list.
                    val imageArrays = ArrayList<String>()
                    if (item.coverUrls != null) {
                        imageArrays.addAll(item.coverUrls!!)
                    }
                    NewsSpecialActivity.newInstance(
                        activity!!,
                        item.id.toString(),
                        item.title.toString(),
                        item.intro.toString(), imageArrays
                    )
                }
            }
        })
        mAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val voice = adapter.data[position] as NewsData
                when (view.id) {
                    R.id.iv_broadcast -> {
                        // The flag is flipped and the row is redrawn before the host player is
                        // told. Turning it on hands a VoiceEntity to floatingAdd, and turning it
                        // off pauses playback. The cast throws under any host other than
                        // SearchActivity.
                        voice.isPayVoice = !voice.isPayVoice
                        adapter.notifyItemChanged(position)
                        if (voice.isPayVoice) {
                            (activity as SearchActivity).floatingAdd(
                                VoiceEntity(
                                    voice.id,
                                    voice.newsUrl.toString(),
                                    voice.title,
                                    voice.voiceUrl,
                                    voice.voiceDurationSeconds,
                                    isPlay = true
                                )
                            )
                        } else {
                            (activity as SearchActivity).floatingPause()
                        }
                    }
                }
            }
        })
        //上拉加载更多
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // No page number is passed here; the observer advances searchModel.mCurrentSearch
                // after each result.
                searchModel.search(key, type)
            }
        })
        // The first request uses whatever key holds at this point.
        searchModel.search(key, type)
    }

    override fun initObserve() {
        super.initObserve()
        if (::searchModel.isInitialized) {
            searchModel.informationLiveData.observe(this, object : Observer<Information> {
                override fun onChanged(information: Information?) {
                    // Stops the load-more spinner first, so it ends even when the result is null.
                    refreshLayout.finishLoadMore()
                    refreshLayout.setEnableLoadMore(true)
                    if (information == null) {
                        // A null first page disables load-more. On later pages it stays enabled,
                        // so the user can pull again.
                        if (searchModel.mCurrentSearch == 1) refreshLayout.setEnableLoadMore(false)
                        return
                    }
                    // Exactly 10 records counts as a full page that may have more after it; for
                    // example, 7 records marks the list as finished. The count uses the raw
                    // records, not the rows built from them.
                    if (information.records.size == 10) {
                        refreshLayout.setNoMoreData(false)
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    }

                    // The row count can differ from the record count, because special items expand
                    // into children and unknown view types are dropped.
                    val newsDataList = adaptationData(information.records)
                    // Re-marks the row whose voiceUrl matches the voice the global music control
                    // reports as playing, so the icon survives a reload.
                    MyApplication.musicControl?.nowPlayVoice()?.let {
                        newsDataList.iterator().forEach { news ->
                            if (news.voiceUrl == it.voiceUrl) {
                                news.isPayVoice = true
                            }
                        }
                    }
                    // Page 1 replaces the list and later pages append to it; the counter is only
                    // advanced after a non-null result.
                    if (searchModel.mCurrentSearch == 1) {
                        mAdapter.setNewInstance(newsDataList)
                    } else {
                        mAdapter.addData(newsDataList)
                        mAdapter.notifyDataSetChanged()
                    }
                    searchModel.mCurrentSearch++
                }
            })
        }
    }

    /**
     * Flattens records into adapter rows, skipping records with unknown view types and placing
     * each special's children right after it. Example: [article, special with 2 children] gives 4
     * rows.
     */
    private fun adaptationData(lists: List<InformationRecord>): MutableList<NewsData> {
        val newsDataList = mutableListOf<NewsData>()
        for (one in lists) {
            if (!GlobalUtil.isKnownViewType(one.viewType)) {
                continue
            }
            // Top-level rows get isShare 0 and empty lists in the three list fields.
            val news = NewsData(
                one.id,
                one.coverUrls,
                one.intro,
                0,
                one.newsType,
                one.newsUrl,
                one.onlineTime,
                one.statInfo,
                one.style,
                one.title,
                one.viewType,
                one.voiceDurationSeconds,
                one.voiceUrl,
                mutableListOf(),
                mutableListOf(),
                one.authorInfo,
                mutableListOf()
            )
            newsDataList.add(news)
            // A failure here is logged and drops only the remaining children of this special; the
            // special row itself has already been added.
            try {
                if (one.viewType == EnumViewType.ISpecial && one.newsList!=null) {
                    for (vo in one.newsList!!) {
                        // Child items are not checked with isKnownViewType.
                        val item = NewsData(
                            vo.id,
                            mutableListOf<String>(vo.coverUrls ?: ""),
                            vo.intro,
                            vo.isShare,
                            vo.newsType,
                            vo.newsUrl,
                            vo.onlineTime,
                            vo.statInfo,
                            vo.style,
                            vo.title,
                            vo.viewType,
                            vo.voiceDurationSeconds,
                            vo.voiceUrl,
                            mutableListOf(),
                            mutableListOf(),
                            vo.authorInfo,
                            mutableListOf()
                        )
                        newsDataList.add(item)
                    }
                }
            } catch (e: Exception) {
                loggerE(e.message + "-----------专题子列表数据提取失败")
            }

        }
        return newsDataList
    }

    /**
     * Stores the key even before the model exists, so an early call still affects the first
     * request in initData. Otherwise it resets the page to 1, empties the list and starts a new
     * search for the current category.
     */
    fun search(key: String) {
        this.key = key
        if (::searchModel.isInitialized) {
            searchModel.mCurrentSearch = 1
            if (::mAdapter.isInitialized) {
                mAdapter.data.clear()
                mAdapter.notifyDataSetChanged()
            }
            searchModel.search(key, type)
        }
    }
}
