/*
 * Quiz home screen: four challenge buttons open an H5 page in a web view, but only when the server
 * reports that feature as enabled, and a ViewPager2 below them lets the user drill down a category
 * tree, one level per page. ExaminationModel LiveData and EventBus ClassificationEntity events
 * push pages onto listBaseData, which RepositoryAdapter shows. The back button pops the last page.
 * The breadcrumb row pllLayout gains one text view per pushed level and loses one per pop, which
 * keeps it in step with the page stack.
 */
package com.pelratro.strong.learning.ui.activity

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View

import androidx.viewpager2.widget.ViewPager2

import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.eventbus.BindEventBus
import com.pelratro.strong.learning.network.ServiceCreator
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.ui.entity.ClassificationEntity
import com.pelratro.strong.learning.ui.fragment.examination.ExaminationModel
import com.pelratro.strong.learning.ui.fragment.repository.ClassifiList
import com.pelratro.strong.learning.ui.fragment.repository.RepositoryAdapter
import com.pelratro.strong.learning.utils.KVUtils
import com.pelratro.strong.learning.utils.logEE
import com.pelratro.strong.learning.widget.SongBoldTextView

import kotlinx.android.synthetic.main.activity_answer.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindEventBus
class AnswerActivity : BaseActivity<ExaminationModel>() {
    override fun getLayoutRes(): Int = R.layout.activity_answer
    var Webtitle = "答题练习"
    /**
     * Keys are record ids from enableAnswer, and a value is true only when the record's status is
     * 0. The buttons look up ids 1 to 4. For example, record id 2 with status 0 enables the weekly
     * button.
     */
    val isEnableMap = mutableMapOf<Long, Boolean>()//是否开启
    /**
     * Stack of pages, where the index matches the pager position. Entry 0 is the root category
     * list.
     */
    var listBaseData: MutableList<ClassifiList> = mutableListOf()
    /**
     * Last position reported by onPageSelected; nextCateGory moves to pageSelected + 1.
     */
    var pageSelected = 0

    lateinit var mAdapter: RepositoryAdapter

    override fun initViewModel(): Class<ExaminationModel> {
        return ExaminationModel::class.java
    }

    override fun initObserve() {
        super.initObserve()
        //是否启用当前答题功能
        viewModel.answerData.observe(this) {
            // If records is null the map stays empty, so every button shows the message.
            it.records?.forEach { item ->
                isEnableMap[item.id] = item.status == 0
            }
        }
        viewModel.categoryList.observe(this) {
            // Pushes the root level. The adapter is set again before the list is handed over.
            listBaseData.add(ClassifiList(0, it))
            pViewPage2.adapter = mAdapter
            mAdapter.setNewInstance(listBaseData)
        }
        // Turns each practice record into a type 3 entity, pushes them as one page and moves
        // forward. The breadcrumb is titled with the first record's basicCategoryName. An empty
        // result pushes no page.
        viewModel.practiceData.observe(this) {
            val classificationEntity = mutableListOf<ClassificationEntity>()
            if (it.records.isNotEmpty()) {
                it.records.forEach { item ->
                    classificationEntity.add(
                        ClassificationEntity(
                            child = null,
                            id = item.id,
                            name = item.title,
                            type = 3
                        )
                    )
                }
                listBaseData.add(ClassifiList(0, classificationEntity))
                mAdapter.setNewInstance(listBaseData)
                pViewPage2.adapter?.notifyDataSetChanged()
                nextCateGory(it.records[0].basicCategoryName)
            } else showMsg("暂无习题")
        }
    }

    override fun initData() {
        title_content_trans.text = "答题"
        title_back_trans.setOnClickListener {
            finish()
        }
        EveryChallenge.setOnClickListener {
            //每日答题
            if (isEnableMap.containsKey(1L) && isEnableMap[1L] == true) {
                // Set before the call because toAgentWebView reads this field for the page title.
                Webtitle = "每日答题"
                toAgentWebView("practiceQuestion", 0)
            } else {
                showMsg("该功能待开发中")
            }
        }

        WeeklyChallenge.setOnClickListener {
            //每周答题
            if (isEnableMap.containsKey(2L) && isEnableMap[2L] == true) {
                Webtitle = "每周答题"
                // Weekly and monthly use the same path and differ only by type, 1 versus 2.
                toAgentWebView("challengeRecord", 1)
            } else {
                showMsg("该功能待开发中")
            }
        }

        MonthlyChallenge.setOnClickListener {
            //每月答题
            if (isEnableMap.containsKey(3L) && isEnableMap[3L] == true) {
                Webtitle = "每月答题"
                toAgentWebView("challengeRecord", 2)
            } else {
                showMsg("该功能待开发中")
            }
        }

        AnswerChallenge.setOnClickListener {
            //挑战答题
            if (isEnableMap.containsKey(4L) && isEnableMap[4L] == true) {
                Webtitle = "挑战答题"
                toAgentWebView("continuousAnswer", 0)
            } else {
                showMsg("该功能待开发中")
            }
        }
        // Runs before the queries so mAdapter exists when the categoryList observer uses it.
        initViewPage()
        showLoading()
        viewModel.enableAnswer()
        viewModel.queryCategory()
    }

    private fun initViewPage() {
        //二级菜单
        mAdapter = RepositoryAdapter(this, OnLoadMoreListener {})
        title_content_def.text = "练习"
        pViewPage2.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        pViewPage2.adapter = mAdapter
        //禁止滑动切换
        pViewPage2.isUserInputEnabled = false;
        pViewPage2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                pBackUp.visibility = if (position > 0) View.VISIBLE else View.GONE
                pageSelected = position
                // Going back to the root keeps only the first breadcrumb child. With childCount 3,
                // two views are removed starting at index 1.
                if (position == 0) {
                    pTitle.text = "练习"
                    //移除所有子视图，除了第一个
                    pllLayout.removeViews(1, (pllLayout.childCount - 1))
                }

            }

        })
        pBackUp.setOnClickListener {
            clickBakckUP()
        }

    }

    /**
     * Pops one level. With pages [root, A, B] and position 2, the pager goes to 1, the list
     * becomes [root, A], and the last breadcrumb view is removed, while the first always stays.
     */
    fun clickBakckUP() {
        if (pageSelected > 0) {
            pViewPage2.currentItem = pageSelected - 1
        }
        if (listBaseData.size > 0) {
            listBaseData.removeAt(listBaseData.size - 1)
            pViewPage2.adapter?.notifyDataSetChanged()
        }
        if (pllLayout.childCount > 1) pllLayout.removeViewAt(pllLayout.childCount - 1)
    }

    fun toAgentWebView(path:String,type:Int){
        //需要跳转到webview
        val url = ServiceCreator.BASE_H5+path+"?from=Answer&type=${type}&token=${KVUtils.getData("token", "")}"
        AnswerWebViewActivity.toActivity(this,url,Webtitle)
    }

    override fun setStatus() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
        // Top padding equals the status bar height, so the title sits below the transparent status
        // bar.
        ly_title.setPadding(
            0,
            ImmersionBar.getStatusBarHeight(this),
            0,
            0
        )
    }

    fun nextCateGory(pageSelectedName: String) {
        val textView = getTextView()
        textView.text = pageSelectedName
        pllLayout.addView(textView)
        logEE("  pViewPage2.childCount${pViewPage2.childCount}")
        // Advances from pageSelected, not from the list size, so it expects the pager to already
        // be on the last page.
        pViewPage2.currentItem = pageSelected + 1

    }

    fun getTextView(): SongBoldTextView
    {
        // Inflated with no parent; the cast throws if the layout root is not a SongBoldTextView.
        val inflate = LayoutInflater.from(this).inflate(R.layout.ptitle_text, null, false)
        val textView = inflate as SongBoldTextView
        return textView
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun EventBusViewPage(entity: ClassificationEntity) {
        // Only type 0 entities with a non-null child list are handled. An empty list means a leaf
        // category, so the practice list is fetched and the practiceData observer pushes the page.
        // Otherwise the children are pushed directly.
        if (entity.type == 0 && entity.child != null) {
            val child: List<ClassificationEntity> = entity.child
            if (child.isEmpty()) {
                showLoading()
                viewModel.practiceList(entity.id)
            } else {
                listBaseData.add(ClassifiList(0, child))
                mAdapter.setNewInstance(listBaseData)
                pViewPage2.adapter?.notifyDataSetChanged()
                nextCateGory(entity.name)
                scrollToHead()
            }
        }
    }

    /**
     * getLocalVisibleRect overwrites rect. If tv_practice_title is off screen, the view scrolls to
     * the bottom of AnswerChallenge minus the status bar height, bringing the practice section to
     * the top.
     */
    fun scrollToHead() {
        val rect = Rect()
        nested_scl.getHitRect(rect)
        val viewVisible: Boolean = tv_practice_title.getLocalVisibleRect(rect)
        if (!viewVisible) {
            nested_scl.scrollTo(0, AnswerChallenge.bottom - ImmersionBar.getStatusBarHeight(this))
        }
    }

}
