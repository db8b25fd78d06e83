/*
 * Shows a category tree as a stack of ViewPager2 pages, one per level, with a row of breadcrumb
 * titles in pllLayout. Reaching a category without children ends the stack with a paged news list.
 * listBaseData is the page stack handed to the adapter, classifiList holds the root categories,
 * and id_2 with viewModel.mCurrent tracks which category's news is being paged. Category taps
 * arrive as EventBus events and push pages through nextCateGory, and the back button pops them
 * with backLevel. Other EventBus handlers update collect flags, comment counts and voice-playing
 * flags on the news items. When created with isSwitch, it jumps to the category in
 * switchRepository once the root categories arrive.
 */
package com.pelratro.strong.learning.ui.fragment.repository

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.pelratro.strong.learning.MainActivity
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.eventbus.BindEventBus
import com.pelratro.strong.learning.network.exception.ErrorData
import com.pelratro.strong.learning.ui.base.BaseFragment
import com.pelratro.strong.learning.ui.entity.Announcement
import com.pelratro.strong.learning.ui.entity.Carousel
import com.pelratro.strong.learning.ui.entity.ClassificationEntity
import com.pelratro.strong.learning.ui.entity.Collect
import com.pelratro.strong.learning.ui.entity.InformationRecord
import com.pelratro.strong.learning.ui.entity.NewCommentSuccess
import com.pelratro.strong.learning.ui.entity.NewsData
import com.pelratro.strong.learning.ui.entity.RemoveVoice
import com.pelratro.strong.learning.ui.entity.ShopVoice
import com.pelratro.strong.learning.ui.entity.Shortcuts
import com.pelratro.strong.learning.ui.entity.SwitchRepository
import com.pelratro.strong.learning.ui.entity.VoiceEntity
import com.pelratro.strong.learning.ui.fragment.examination.ExaminationModel
import com.pelratro.strong.learning.utils.GlobalUtil
import com.pelratro.strong.learning.utils.logEE
import com.pelratro.strong.learning.utils.loggerE
import com.pelratro.strong.learning.widget.SongBoldTextView
import kotlinx.android.synthetic.main.fragment_repository.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.dp2px

@BindEventBus
class RepositoryFragment : BaseFragment<ExaminationModel>() {

    /**
     * Read from the arguments; when true, the root-category observer runs switchClass.
     * requestState clears it on an error code.
     */
    var isSwitch: Boolean = false

    /**
     * Target of the initial jump, read from the arguments bundle in initData.
     */
    var switchRepository: SwitchRepository? = null

    companion object {
        /**
         * Both keys must match the ones initData reads back; the target is stored as a Parcelable.
         */
        fun newInstance(isSwitch: Boolean, switchRepository: SwitchRepository): RepositoryFragment {
            val repository = RepositoryFragment()
            val bundle = Bundle()
            bundle.putBoolean("isSwitch", isSwitch)
            bundle.putParcelable("switchRepository", switchRepository)
            repository.arguments = bundle
            return repository
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun isCollectEven(data: Collect) {
        // mAdapter is created in initData, so events that arrive before then are ignored. Only the
        // item data changes here; no notify call follows.
        if (this::mAdapter.isInitialized) {
            mAdapter.newsAdapte?.let { newsAdapte ->
                for (data1 in newsAdapte.data) {
                    // newsId is converted to Long before matching, and every item with that id is
                    // updated, not just the first.
                    if (data.newsId.toLong() == data1.id) {
                        data1.statInfo?.isCollect = data.isCollect
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun commentSuccessEven(data: NewCommentSuccess) {
        // Writes the new comment count into each matching item and redraws only that row; any
        // exception is logged and swallowed.
        if (this::mAdapter.isInitialized) {
            try {
                mAdapter.newsAdapte?.let { newsAdapte ->
                    for ((index, value) in newsAdapte.data.withIndex()) {
                        if (data.id == value.id) {
                            value.statInfo?.comment = data.commentAomunt
                            newsAdapte.notifyItemChanged(index)
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("voice", e.message + "评论刷新")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun voice(data: VoiceEntity) {
        // Items without a voiceUrl are never touched, and a row is redrawn only when its flag
        // flips. For example, switching from voice A to voice B redraws just A's row and B's row.
        if (this::mAdapter.isInitialized) {
            try {
                mAdapter.newsAdapte?.let { newsAdapte ->
                    for ((index, value) in newsAdapte.data.withIndex()) {
                        // Only the item playing the given voice stays marked as playing
                        if (value.voiceUrl != null && value.voiceUrl != data.voiceUrl && value.isPayVoice) {
                            value.isPayVoice = false
                            newsAdapte.notifyItemChanged(index)
                        } else if (value.voiceUrl != null && value.voiceUrl == data.voiceUrl && !value.isPayVoice) {
                            value.isPayVoice = true
                            newsAdapte.notifyItemChanged(index)
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("voice", e.message + "刷新音频播放页面报错")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun shopVoiceEven(data: ShopVoice) {
        if (this::mAdapter.isInitialized) {
            try {
                mAdapter.newsAdapte?.let { newsAdapte ->
                    for ((index, value) in newsAdapte.data.withIndex()) {
                        // Clears every playing flag, redrawing only the rows that were playing.
                        if (value.isPayVoice) {
                            value.isPayVoice = false
                            newsAdapte.notifyItemChanged(index)
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("voice", e.message + "刷新音频停止播放页面报错")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun removeVoiceEven(data: RemoveVoice) {
        if (this::mAdapter.isInitialized) {
            try {
                mAdapter.newsAdapte?.let { newsAdapte ->
                    for ((index, value) in newsAdapte.data.withIndex()) {
                        // This is a nullable equals, so an item with no voiceUrl matches only when
                        // the removed voice's URL is also null.
                        if (value.voiceUrl.equals(data.voice.voiceUrl)) {
                            value.isPayVoice = false
                            newsAdapte.notifyItemChanged(index)
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("voice", e.message + "刷新删除音频页面报错")
            }
        }
    }

    override fun initObserve() {
        super.initObserve()
        // Runs when queryClassification delivers. The root list is kept so that switchClass can
        // rebuild the stack from it.
        viewModel.classifiList.observe(viewLifecycleOwner, Observer {
            classifiList = it
            listBaseData.add(ClassifiList(1, it))
            pViewPage2.adapter = mAdapter
            mAdapter.setNewInstance(listBaseData)
            if (isSwitch) {
                switchRepository?.let { switchSource ->
                    switchClass(switchSource)
                }
            }
        })
        viewModel.newsData.observe(viewLifecycleOwner, Observer {
            // An mCurrent of 1 marks the response to a fresh loadInfo; higher values are load-more
            // pages for the same id_2.
            if (viewModel.mCurrent == 1) {
                val classifiList = ClassifiList(3, null)
                if (it != null) {
                    classifiList.news = adaptationData(it.records)
                    viewModel.mCurrent++
                }
                // Load more stays off when the first page is null or has no records.
                mAdapter.setEnableLoadMore(!(it == null || it.records.isEmpty()))
                // Pushes the news page with newTitle, the leaf category's name, as its breadcrumb.
                nextCateGory(newTitle, classifiList)
                pViewPage2.adapter = mAdapter
                mAdapter.setNewInstance(listBaseData)
                pViewPage2.adapter?.notifyDataSetChanged()
            } else {
                mAdapter.newsRefreshLayout?.finishLoadMore()
                when (it) {
                    null -> {}
                    else -> {
                        // A page shorter than 10 records is treated as the last one. For example,
                        // 7 records stop further load more, while 10 leave it open.
                        when (it.records.size < 10) {
                            true -> {
                                mAdapter.newsRefreshLayout?.finishLoadMoreWithNoMoreData()
                            }
                            false -> {
                                mAdapter.newsRefreshLayout?.setNoMoreData(false)
                            }
                        }
                        // mCurrent advances only when a non-null page arrives.
                        viewModel.mCurrent++
                        val data = mAdapter.newsAdapte
                        data?.addData(adaptationData(it.records))
                        data?.notifyDataSetChanged()
                    }
                }
            }
        })
    }

    override fun requestState(error: ErrorData) {
        super.requestState(error)
        // Any code other than this literal clears isSwitch, so a failed request leaves no pending
        // jump for later classification updates.
        if (error.errorCode != "00000000") {
            isSwitch = false
        }
    }

    /**
     * Rebuilds the page stack so it ends at the category in data. It first pops back to the root,
     * then walks data.parentIds followed by data.id.
     */
    fun switchClass(data: SwitchRepository) {
        try {
            // Each backLevel removes the top page and one breadcrumb. After the pops, the stack is
            // reset to the root page alone.
            if (pViewPage2.currentItem != 0) {
                for (i in 1..pViewPage2.currentItem) {
                    backLevel()
                }
                setContentViewBg()
                pViewPage2.currentItem = 0
                listBaseData = ArrayList()
                listBaseData.add(ClassifiList(1, classifiList))
            }
            var isLeaf = false
            var categoryId = 0L
            // This is the path of ids from the top level down. An id of 0 leaves only the parent
            // path. Example: parentIds [5, 12] with id 30 give [5, 12, 30].
            val idPath = ArrayList<Long>()
            idPath.addAll(data.parentIds)
            if (data.id != 0L) {
                idPath.add(data.id)
            }
            // Walk down the category tree along the target's parent ids
            var list: List<ClassificationEntity> = ArrayList()
            // index is the position of the category matched at the previous level. While it is -1
            // the root list is searched; after that, the matched category's children are searched.
            var index = -1
            idPath.forEach { id ->
                if (index == -1) {
                    list = classifiList
                } else {
                    list = list[index].child!!
                }
                // A match with children pushes a page for them, while a match without children is
                // the leaf whose news loads after the walk. return@forEach ends the search at this
                // level and moves on to the next id. In the example, 5 and 12 each push a page,
                // and a childless 30 sets categoryId to 30.
                list.forEachIndexed { i, category ->
                    if (category.id == id) {
                        val child = category.child
                        if (child != null && child.size != 0) {
                            nextCateGory(category.name, ClassifiList(1, child))
                        } else {
                            isLeaf = true
                            categoryId = category.id
                            newTitle = category.name
                        }
                        index = i
                        return@forEach
                    }
                }
            }
            pViewPage2.adapter = mAdapter
            mAdapter.setNewInstance(listBaseData)
            pViewPage2.adapter?.notifyDataSetChanged()
            // ViewPager2 clamps a currentItem past the last index to the last page.
            pViewPage2.currentItem = listBaseData.size
            if (isLeaf) {
                loadInfo(categoryId)
            }
        } catch (e: Exception) {
            loggerE(e.message.toString())
        }
    }

    /**
     * Keeps only records whose viewType GlobalUtil.isKnownViewType accepts. Each kept record's
     * fields are copied into NewsData with 0 in the fourth slot and empty announcement, carousel
     * and shortcut lists. For example, 10 records with 2 unknown types give 8 items, and an empty
     * input gives an empty result.
     */
    private fun adaptationData(lists: List<InformationRecord>): MutableList<NewsData> {
        val data = ArrayList<NewsData>()
        lists.forEach {
            when (GlobalUtil.isKnownViewType(it.viewType)) {
                true -> {
                    data.add(
                        NewsData(
                            it.id,
                            it.coverUrls,
                            it.intro,
                            0,
                            it.newsType,
                            it.newsUrl,
                            it.onlineTime,
                            it.statInfo,
                            it.style,
                            it.title,
                            it.viewType,
                            it.voiceDurationSeconds,
                            it.voiceUrl,
                            ArrayList<Announcement>(),
                            ArrayList<Carousel>(),
                            it.authorInfo,
                            ArrayList<Shortcuts>()
                        )
                    )
                }
                false -> {

                }
            }
        }
        return data
    }

    override fun initData(savedInstanceState: Bundle?) {
        requireView().findViewById<SongBoldTextView>(R.id.pTitle).text = "知库"
        // The arguments are read before the classification request, so isSwitch is already set
        // when the root categories arrive.
        arguments?.let {
            this.isSwitch = it.getBoolean("isSwitch", false)
            this.switchRepository = it.getParcelable("switchRepository")
        }

        // The load-more callback re-requests the current id_2 without resetting mCurrent, so it
        // fetches the next page.
        mAdapter = RepositoryAdapter(activity as MainActivity, OnLoadMoreListener {
            viewModel.getClassificationById(id_2)
        })
        viewModel.queryClassification()
        pViewPage2.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // Swiping is disabled, so pages change only when code sets currentItem.
        pViewPage2.isUserInputEnabled = false
        pViewPage2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The back button shows on any page above the root. Returning to the root also
                // removes every breadcrumb after pllLayout's first child.
                pBackUp.visibility = if (position > 0) View.VISIBLE else View.GONE
                if (position == 0) {
                    if (pllLayout.childCount > 1) {
                        pllLayout.removeViews(1, pllLayout.childCount - 1)
                    }
                }

            }

        })
        pBackUp.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                clickBackUp()
            }

        })
    }

    /**
     * Returns true when the back button is hidden, which the page callback ties to being on the
     * root page.
     */
    fun isBackUp(): Boolean {
        return pBackUp.visibility == View.GONE
    }

    /**
     * Incremented on category taps and decremented by the back button.
     */
    var mCurrentLevel: Int = 0

    fun clickBackUp() {
        // Restores the category-page styling before popping, because loadInfo switches the content
        // to the news style.
        mCurrentLevel--
        setContentViewBg()
        backLevel()
    }

    private fun backLevel() {
        // Removes the current page from the adapter and moves to the page before it; on the root
        // page nothing is removed. The last breadcrumb is removed either way, but pllLayout's
        // first child is always kept.
        val pos = pViewPage2.currentItem
        if (pos > 0) {
            loggerE("$pos-------------删除")
            mAdapter.removeAt(pos)
            pViewPage2.currentItem = pos - 1
        }
        if (pllLayout.childCount > 1) {
            pllLayout.removeViewAt(pllLayout.childCount - 1)
        }
    }

    private fun setContentViewBg() {
        // Sets the category-page style: a shaped white background, 10dp margins on every side
        // except the bottom, and a 45.5dp header strip.
        ly_content.setBackgroundResource(R.drawable.shape_bg_white)
        (ly_content.layoutParams as LinearLayout.LayoutParams).setMargins(
            10F.dp2px(),
            10F.dp2px(),
            10F.dp2px(),
            0
        )
        scorll_view_horizontal.layoutParams.height = 45.5F.dp2px()
    }

    override fun setLayoutId(): Int = R.layout.fragment_repository

    /**
     * Holds the root categories; switchClass starts every walk here.
     */
    var classifiList: MutableList<ClassificationEntity> = ArrayList()


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun EventBusViewPage(entity: ClassificationEntity) {
        when (entity.type) {
            1 -> {
                mCurrentLevel++
                entity.child?.let { child ->
                    when (child.isEmpty()) {
                        true -> {
                            newTitle = entity.name
                            loadInfo(entity.id)
                        }
                        false -> {
                            nextCateGory(entity.name, ClassifiList(1, child))
                            pViewPage2.adapter = mAdapter
                            mAdapter.setNewInstance(listBaseData)
                            pViewPage2.adapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }


    /**
     * This is the page stack behind the ViewPager2. Index 0 is the root category page and later
     * entries are deeper levels, with a news page on top once one loads. It is handed to the
     * adapter after each push.
     */
    var listBaseData: MutableList<ClassifiList> = ArrayList()

    /**
     * Holds the category whose news is being paged; loadInfo sets it and load more reuses it. Its
     * setter is exposed to the JVM as setId.
     */
    @set:JvmName("setId")
    var id_2: Long = 0

    lateinit var mAdapter: RepositoryAdapter
    /**
     * Breadcrumb title for the next news page, set from the leaf category's name.
     */
    var newTitle: String = ""
    /**
     * Applies the news style: a plain white background, no margins and a 50.5dp header strip.
     */
    private fun loadInfo(id_2: Long) {
        context?.let {
            ly_content.setBackgroundColor(ContextCompat.getColor(it, R.color.white))
        }
        (ly_content.layoutParams as LinearLayout.LayoutParams).setMargins(
            0,
            0,
            0,
            0
        )

        scorll_view_horizontal.layoutParams.height =50.5F.dp2px()
        showLoading()
        // Resetting mCurrent to 1 makes the newsData observer push the response as a new page
        // rather than append it as load-more items.
        viewModel.mCurrent = 1
        this.id_2 = id_2
        viewModel.getClassificationById(id_2)
    }

    /**
     * Sends the same request without resetting mCurrent, so paging continues from the next page.
     */
    fun loadMoreNews(){
        viewModel.getClassificationById(id_2)
    }

    /**
     * Pushes a page and its breadcrumb. Setting currentItem to the stack size points one past the
     * last index, and callers then hand listBaseData to the adapter.
     */
    fun nextCateGory(pageSelectedName: String, classifiList: ClassifiList) {
        listBaseData.add(classifiList)
        val text = getTextView()
        text.text = pageSelectedName
        pllLayout.addView(text)
        logEE("  pViewPage2.childCount" + pViewPage2.childCount)
        pViewPage2.currentItem = listBaseData.size
    }

    fun getTextView(): SongBoldTextView {
        val text = LayoutInflater.from(mActivity).inflate(R.layout.ptitle_text, null) as SongBoldTextView
        return text
    }

    override fun initViewModel(): Class<ExaminationModel> = ExaminationModel::class.java

}
