/*
 * Shows one channel's news feed as a paged list. It reads the channel ids and flags from its
 * arguments, builds a multi-type RecyclerView adapter, and drives pull-to-refresh and load-more
 * through CommendViewModel. A refresh calls getEnumsData. Load-more calls getListData with the
 * last module and tag ids taken from the latest HomeNews value. Observers on enumsLiveData and
 * homeNewsLiveData stop the refresh and load animations, switch the empty view and the end-of-list
 * footer, and then replace or append adapter rows depending on the shared isRefresh flag. EventBus
 * subscriber methods keep each row's comment count, collect state and voice-playing flag in step
 * with events raised elsewhere.
 */
package com.pelratro.strong.learning.ui.fragment.home

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.pelratro.strong.learning.MainActivity
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.app.MyApplication
import com.pelratro.strong.learning.common.EnumUserBehaviorType
import com.pelratro.strong.learning.common.EnumViewType
import com.pelratro.strong.learning.eventbus.BindEventBus
import com.pelratro.strong.learning.model.CommendViewModel
import com.pelratro.strong.learning.ui.activity.NewsTBSWebViewActivty
import com.pelratro.strong.learning.ui.activity.special.NewsSpecialActivity
import com.pelratro.strong.learning.ui.base.BaseFragment
import com.pelratro.strong.learning.ui.entity.Announcement
import com.pelratro.strong.learning.ui.entity.AppEnum
import com.pelratro.strong.learning.ui.entity.Carousel
import com.pelratro.strong.learning.ui.entity.Collect
import com.pelratro.strong.learning.ui.entity.HomeNews
import com.pelratro.strong.learning.ui.entity.HomeNewsLists
import com.pelratro.strong.learning.ui.entity.NewCommentSuccess
import com.pelratro.strong.learning.ui.entity.NewsData
import com.pelratro.strong.learning.ui.entity.RemoveVoice
import com.pelratro.strong.learning.ui.entity.ShopVoice
import com.pelratro.strong.learning.ui.entity.Shortcuts
import com.pelratro.strong.learning.ui.entity.VoiceEntity
import com.pelratro.strong.learning.ui.fragment.home.adatper.MultipleItemQuickAdapter
import com.pelratro.strong.learning.utils.GlobalUtil
import com.pelratro.strong.learning.utils.KVUtils
import com.pelratro.strong.learning.utils.loggerE
import com.pelratro.strong.learning.utils.ToastUtils
import com.pelratro.strong.learning.widget.refresh.footer.ClassicsFooter
import com.youth.banner.Banner
import java.util.ArrayList
import kotlinx.android.synthetic.main.fragment_news_childe.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.dp2px

@BindEventBus
class NewsChildeFragment : BaseFragment<CommendViewModel> () {


    companion object {
        /**
         * Packs the channel arguments under the keys that initData reads back, so any key renamed
         * here must also be renamed there.
         */
        fun newInstance(channelId:String, channelCategoryId:String, isShowAddPlay: Boolean,isRecommend :Int):NewsChildeFragment{
            val fragment  = NewsChildeFragment()
            val bundle = Bundle()
            bundle.putString("channelId",channelId)
            bundle.putString("channelCategoryId",channelCategoryId)
            bundle.putBoolean("isShowAddPlay",isShowAddPlay)
            bundle.putInt("isRecommend", isRecommend)
            fragment.arguments= bundle
            return fragment
        }
    }


    /**
     * Created in initAdapter. The event handlers check isInitialized first because an event can
     * arrive before initData has run.
     */
    lateinit var adapter :MultipleItemQuickAdapter
    lateinit var channelId:String
    lateinit var channelCategoryId:String
    /**
     * Inflated once and reused, so addFooterView and removeFooterView always act on the same view
     * instance.
     */
    lateinit var foodNotMoreView: View
    /**
     * Passed unchanged to both the refresh request and the load-more request.
     */
    private var isRecommend: Int = 0

    override fun initViewModel(): Class<CommendViewModel> {
        return CommendViewModel::class.java
    }


    var isShowAddPlay:Boolean = false

    override fun setLayoutId(): Int {
        return R.layout.fragment_news_childe
    }

    /**
     * Shared between the listeners and the homeNews observer. A listener sets it before it
     * requests data, and the observer then replaces rows when it is true and appends rows when it
     * is false.
     */
    var isRefresh = true

    override fun lazyLoad() {
        super.lazyLoad()
        // autoRefresh fires the refresh listener, so the first load goes through the same path as
        // a manual pull.
        refreshLayout.autoRefresh()
    }
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        arguments?.let {
            // The string template turns a missing argument into the text "null", which also means
            // the lateinit fields are always assigned whenever arguments exist.
            channelId = "${it.getString("channelId")}"
            channelCategoryId  = "${it.getString("channelCategoryId")}"
            isShowAddPlay = it.getBoolean("isShowAddPlay",false)
            // getInt falls back to 0 when the key is absent.
            isRecommend = it.getInt("isRecommend")
        }

        Logger.e("$channelId--------------频道id")

        initAdapter()
        
        refreshLayout.setOnRefreshListener {
            isRefresh = true
            viewModel.getEnumsData(channelId,channelCategoryId,isRefresh, isRecommend)

        }
        refreshLayout.setOnLoadMoreListener {
            Logger.e("加载更多")
            isRefresh = false
            // Paging needs the cursor ids from the previous result. With no result yet there is
            // nothing to page from, so the footer is switched straight to no-more-data.
            if (viewModel.homeNewsLiveData.value!= null){

                viewModel.homeNewsLiveData.value?.let {

                    viewModel.getListData("${it.lastViewModuleId}","${it.lastTagId}",channelId, channelCategoryId,isRefresh, isRecommend)
                }

            }else{
                refreshLayout.finishLoadMoreWithNoMoreData()
            }


        }
        // With this set to false, the list stays scrollable and clickable while a refresh is
        // running.
        refreshLayout.setDisableContentWhenRefresh(false)
        context?.let {
            val classicsFooter = ClassicsFooter(it, null)

            refreshLayout.setRefreshFooter(classicsFooter)
        }
        // The observers are registered last, against viewLifecycleOwner, so results only reach the
        // views while the fragment's view exists.
        observe()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun commentSuccessEven (data:NewCommentSuccess){
        if (this::adapter.isInitialized){
            adapter.data.forEachIndexed { index, newsData ->

                if (data.id == newsData.id){
                    newsData.statInfo?.comment = data.commentAomunt
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun isCollectEven(data: Collect){
        if (this::adapter.isInitialized){
            adapter.data.forEach {
                if (data.newsId.toLong() == it.id){
                    it.statInfo?.isCollect = data.isCollect

                }

            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun voice(data: VoiceEntity){
        if (this::adapter.isInitialized.not()) return

        try {
            adapter.data.forEachIndexed { index, newsData ->

                if (newsData.voiceUrl != null){
                    if (newsData.voiceUrl != data.voiceUrl){
                        if (newsData.isPayVoice){
                            newsData.isPayVoice = false
                            adapter.notifyItemChanged(index)
                        }

                    } else{
                        if (newsData.voiceUrl == data.voiceUrl){
                            if (!newsData.isPayVoice){
                                newsData.isPayVoice = true
                                adapter.notifyItemChanged(index)
                            }

                        }

                    }
                }
            }
        }catch (e: Exception){
            Log.e("voice","${e.message}刷新音频播放页面报错")
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun shopVoiceEven(data: ShopVoice){
        if (this::adapter.isInitialized){
            try {
                adapter.data.forEachIndexed { index, newsData ->
                    if (newsData.isPayVoice){
                        newsData.isPayVoice  = false
                        adapter.notifyItemChanged(index)
                    }
                }

            }catch (e: Exception){
                Log.e("voice","${e.message}刷新音频停止播放页面报错")
            }

        }

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun removeVoiceEven(data: RemoveVoice){
        if (this::adapter.isInitialized){
            try {


                adapter.data.forEachIndexed { index, newsData ->
                    if (newsData.voiceUrl.equals(data.voice.voiceUrl)){
                        newsData.isPayVoice = false
                        adapter.notifyItemChanged(index)
                    }
                }
            }catch (e:Exception){
                Log.e("voice","${e.message}刷新删除音频页面报错")
            }

        }
    }
    @SuppressLint("InflateParams")
    private fun initAdapter (){
        foodNotMoreView = layoutInflater.inflate(R.layout.food_not_more,null)
        adapter = MultipleItemQuickAdapter(activity as MainActivity)
        adapter.setAddPlayState(isShowAddPlay)
        Rlvrecommed.layoutManager = LinearLayoutManager(activity)
        Rlvrecommed.adapter = adapter
        Rlvrecommed.setHasFixedSize(true)
        // Without an item animator, the frequent notifyItemChanged calls from voice events redraw
        // rows in place instead of running change animations.
        Rlvrecommed.itemAnimator = null
        // Only the last position gets a bottom offset. It is 50dp when the latest result reports
        // hasMore false, and 0 otherwise. For example, with 10 positions, position 9 gets 50dp
        // once the feed has ended.
        Rlvrecommed.addItemDecoration(object : RecyclerView.ItemDecoration(){
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                if (position == (Rlvrecommed.layoutManager as LinearLayoutManager).itemCount -1){
                    if (viewModel.homeNewsLiveData.value != null){
                        if (!viewModel.homeNewsLiveData.value!!.hasMore){
                            outRect.bottom = dp2px(50f)
                            return
                        }
                    }
                    outRect.bottom = dp2px(0f)
                }
            }
        })

        // Taps are debounced by isFastDoubleClick. Articles open the web view by id. Specials open
        // the special screen with their title, intro and a fresh copy of their cover URLs, which
        // is an empty list when coverUrls is null.
        adapter.setOnItemClickListener { adapter, view, i ->

            val data = adapter.data[i] as NewsData

            if (isFastDoubleClick()) return@setOnItemClickListener

            if (data.viewType== EnumViewType.IArticle){

                NewsTBSWebViewActivty.newInstance(activity as MainActivity,"${data.id}",EnumUserBehaviorType.NewsCode)

            }else if (data.viewType == EnumViewType.ISpecial){
                val coverUrls = mutableListOf<String>()
                data.coverUrls?.let {
                    coverUrls.addAll(it)
                }

                NewsSpecialActivity.newInstance(activity as MainActivity,"${data.id}","${data.title}","${data.intro}",coverUrls)


            }


        }



        // Child clicks run inside a try, so a bad cast or index only logs an error and never
        // crashes the list.
        adapter.setOnItemChildClickListener { adapter, view, i ->
            val data = adapter.data[i] as NewsData

            try {

                when(view.id){

                    R.id.ivaddAudio->{
                        // The playing flag is toggled and the row redrawn first. The new flag then
                        // decides whether the floating player starts this item with isPlay true or
                        // pauses.
                        data.isPayVoice = !data.isPayVoice
                        adapter.notifyItemChanged(i)

                        if(data.isPayVoice){
                                (activity as MainActivity).floatingAdd(VoiceEntity(data.id,"${data.newsUrl}",data.title,data.voiceUrl,data.voiceDurationSeconds,isPlay = true))

                        } else{
                            (activity as MainActivity).floatingPause()

                        }
                    }
                    R.id.tv_add_play ->{
                        // When the stored "openVoice" flag is true, the item is queued with isPlay
                        // false. Otherwise it is handed to the floating player with isPlay true.
                        // Either way the row is redrawn afterwards.
                        var isLogin = KVUtils.getData("openVoice", false)

                        if (isLogin){
                            (activity as MainActivity).addVoicUrl(VoiceEntity(data.id,"${data.newsUrl}",data.title,data.voiceUrl,data.voiceDurationSeconds,isPlay = false))

                        }else{
                            (activity as MainActivity).floatingAdd(VoiceEntity(data.id,"${data.newsUrl}",data.title,data.voiceUrl,data.voiceDurationSeconds,isPlay = true))


                        }
                        adapter.notifyItemChanged(i)
                    }
                    R.id.ly_banner_title->{
                        // The banner's current pager item minus one is used as the carousel index.
                        // For example, currentItem 3 selects carousel 2, and a single carousel
                        // always uses index 0.
                        val ivBanner     :Banner<*, *> = adapter.getViewByPosition(i, R.id.main_banner) as Banner<*, *>
                        var index = ivBanner.viewPager2.currentItem -1

                        data.carousels?.let {
                            if (it.size == 1){
                                index = 0
                            }
                            if(index < it.size){
                                // A newsId of 0 means the carousel has no linked article, so a
                                // toast is shown and no screen is opened.
                                if (it[index].newsId == 0L){
                                    val string = getString(R.string.not_relevance_news)
                                    ToastUtils.show (string)
                                    return@setOnItemChildClickListener

                                }
                                NewsTBSWebViewActivty.newInstance(activity as MainActivity,"${it[index].newsId}",EnumUserBehaviorType.NewsCode)
                            }
                        }
                    }
                }
            }catch (e:Exception){
                Log.e("HomeChildeFragment","${e.message}")

            }
        }

    }

    private fun  observe(){
             // A null value ends the refresh animation. Whatever arrives, null included, is
             // serialized with Gson and stored under "constants".
             viewModel.enumsLiveData.observe(viewLifecycleOwner, object :Observer<AppEnum>{
                 override fun onChanged(ae: AppEnum?) {

                     if(ae == null){
                        refreshLayout.finishRefresh()
                     }

                     val json  =  Gson().toJson(ae)

                     KVUtils.saveData("constants",json)
                 }
             })

            viewModel.homeNewsLiveData.observe(viewLifecycleOwner, object :Observer<HomeNews>{
                override fun onChanged(newsList: HomeNews?) {
                    try {

                        // Both animations are stopped on every result, whether it is a refresh or
                        // a load-more.
                        refreshLayout.finishRefresh()
                        refreshLayout.finishLoadMore()
                        //刷新时就算没有数据也需要把数据刷新

                        if (newsList != null && (newsList.lists == null||newsList.lists!!.isEmpty())){
                            // A missing or empty list becomes an empty list. This lets a refresh
                            // with no items still clear the adapter, and keeps the later non-null
                            // assertions from failing.
                            newsList!!.lists = ArrayList<HomeNewsLists>()
                        }
                        if (newsList!=null){
                            if (newsList!!.lists!!.size > 0){
                                ry_not_data_home.visibility = View.GONE
                            }
                        }

                        // A null result leaves the current rows in place. It shows the empty view
                        // only when the adapter has no rows, and it disables further loading.
                        if (newsList == null){
                            if (adapter.data.size == 0){
                                ry_not_data_home.visibility = View.VISIBLE
                            }
                            refreshLayout.setNoMoreData(true)
                            return
                        }

                        // When more data exists, any end footer is removed and loading is
                        // re-enabled. When no more data exists, the footer is added only if none
                        // is attached yet. The footer is also skipped when both the adapter and
                        // the new list are empty, so an empty screen does not show the end marker.
                        // The adapter's size is checked before the new rows are applied.
                        if (newsList.hasMore){//还有更多数据
                            if(adapter.footerLayoutCount > 0){
                                adapter.removeFooterView(foodNotMoreView)
                            }
                            refreshLayout.setNoMoreData(false)

                        }else{//没有更多数据了
                            if(adapter.footerLayoutCount == 0){//避免重复添加视图，这里做了一个添加时的空安全判断
                                if (adapter.data.size <= 0){//没有数据的时候不显示已经到底了图示
                                    if (newsList.lists!!.size > 0){
                                        adapter.addFooterView(foodNotMoreView)
                                    }

                                }else{
                                    adapter.addFooterView(foodNotMoreView)
                                }
                            }
                            refreshLayout.finishLoadMoreWithNoMoreData()
                        }


                        // Uses the flag that the triggering listener set to choose between
                        // replacing and appending.
                        if (isRefresh ){
                            adapter.setNewInstance(adaptationData(newsList!!.lists!!))
                        }else{

                            adapter.addData(adaptationData(newsList!!.lists!!))
                        }
                    }catch (e: Exception){
                        loggerE("${e.message}----homeNewsLiveData.observe ERROR")
                    }
                }
            })


    }

    /**
     * Converts items into adapter rows and drops any view type that GlobalUtil does not recognise.
     * A special's child news items are inserted right after the special's own row. Each child gets
     * its single cover wrapped in a one-element list (an empty string when null) and empty
     * announcement, carousel and shortcut lists. For example, an article A followed by a special S
     * with two children gives the rows A, S, S1, S2.
     */
    private fun adaptationData (lists:List<HomeNewsLists>) : MutableList<NewsData> {

        var newsData = mutableListOf<NewsData>()
        try {
            lists.forEachIndexed { index, homeNewsLists ->
                if (!GlobalUtil.isKnownViewType(homeNewsLists.viewType)) return@forEachIndexed
                newsData.add(
                        NewsData(
                                homeNewsLists.id,
                                homeNewsLists.coverUrls,
                                homeNewsLists.intro,
                                homeNewsLists.isShare,
                                homeNewsLists.newsType,
                                homeNewsLists.newsUrl,
                                homeNewsLists.onlineTime,
                                homeNewsLists.statInfo,
                                homeNewsLists.style,
                                homeNewsLists.title,
                                homeNewsLists.viewType,
                                homeNewsLists.voiceDurationSeconds,
                                homeNewsLists.voiceUrl,
                                homeNewsLists.announcements,
                                homeNewsLists.carousels,
                                homeNewsLists.authorInfo,
                                homeNewsLists.shortcuts
                        )
                )

                // This inner try means a bad child list loses only that special's children. The
                // outer try keeps whatever rows were built before a failure.
                try {
                    if (homeNewsLists.viewType == EnumViewType.ISpecial){
                        homeNewsLists.newsList?.let {list->
                            list.forEachIndexed { index, newsResultVO ->
                                newsData.add(
                                        NewsData(
                                                newsResultVO.id,
                                                mutableListOf(newsResultVO.coverUrls?:""),
                                                newsResultVO.intro,
                                                newsResultVO.isShare,
                                                newsResultVO.newsType,
                                                newsResultVO.newsUrl,
                                                newsResultVO.onlineTime,
                                                newsResultVO.statInfo,
                                                newsResultVO.style,
                                                newsResultVO.title,
                                                newsResultVO.viewType,
                                                newsResultVO.voiceDurationSeconds,
                                                newsResultVO.voiceUrl,
                                                mutableListOf<Announcement>(),
                                                mutableListOf<Carousel>(),
                                                newsResultVO.authorInfo,
                                                mutableListOf<Shortcuts>()

                                        )
                                )
                            }

                        }
                    }
                }catch (ex: Exception){
                    loggerE("${ex.message}-----------专题子列表数据提取失败")
                }

            }
        }catch (e:Exception){
            loggerE("${e.message}-------------数据合并错误")
        }
        // Rows whose voice URL matches the voice now playing are marked as playing, so a refresh
        // does not lose the playing indicator.
        if (MyApplication.musicControl !=null){
            var voice =  MyApplication.musicControl!!.nowPlayVoice()
            if (voice != null){
                newsData.forEach {
                    if (it.voiceUrl == voice.voiceUrl){
                        it.isPayVoice = true
                    }
                }
            }
        }
        return newsData
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun shopVideo(){

    }

   /**
    * Redraws every row only when the requested state differs from the adapter's. Before the
    * adapter exists the call does nothing, and initAdapter uses the isShowAddPlay value from the
    * arguments instead.
    */
   fun showAddPlayBt (isShowAddPlay:Boolean){
       if (this::adapter.isInitialized){
           if (isShowAddPlay != adapter.isShowAddPlay){
               adapter.setAddPlayState(isShowAddPlay)
               adapter.notifyDataSetChanged()
           }
       }
   }
}
