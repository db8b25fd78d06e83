/*
 * Shows the user's collected items on three tabbed pages, each a CtArticleFragment for one
 * behavior type, and runs an edit mode from the title bar's right button. initData sets up the
 * title bar and then calls initView, which builds the fragments, the pager and the tab mediator.
 * currentPage is updated on each page selection. It decides which fragment receives isRedact calls
 * and whose listData controls the button's visibility.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.collect

import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.common.EnumUserBehaviorType
import com.pelratro.strong.learning.ui.activity.myInfo.adapter.CollectPageAdapter
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.ui.base.BaseFragment
import com.pelratro.strong.learning.ui.base.BlankModel
import com.pelratro.strong.learning.utils.logEE

class CollectActivity : BaseActivity<BlankModel>() {
    override fun getLayoutRes(): Int = R.layout.activity_collect

    /**
     * White status bar with dark icons; fitsSystemWindows keeps the layout below the bar.
     */
    override fun setStatus() {
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).fitsSystemWindows(true).init()
    }

    /**
     * Each fragment is cast to CtArticleFragment and refreshed on return to this screen; an
     * exception is logged and skips the fragments after it.
     */
    override fun onRestart() {
        super.onRestart()
        try {
            for (item in listFragment) {
                (item as CtArticleFragment).refresh()
            }
        } catch (e: Exception) {
            Log.e(mTAG, e.message.toString())
        }
    }

    /**
     * Index i titles page i, so this order must match the order fragments are added in initView.
     */
    val listTitle: MutableList<String> = mutableListOf("文章", "知库", "考测")
    val listFragment = mutableListOf<BaseFragment<*>>()

    /**
     * The right button starts visible with "编辑", so edit mode is off at first.
     */
    override fun initData() {
        findViewById<View>(R.id.base_title_white_layout).visibility =
            android.view.View.VISIBLE
        findViewById<TextView>(R.id.title_content_def).text =
            "收藏"
        findViewById<TextView>(R.id.title_right_def).visibility =
            android.view.View.VISIBLE
        findViewById<TextView>(R.id.title_right_def).text = "编辑"
        initView()
    }

    private fun initView() {
        listFragment.add(CtArticleFragment.newInstance(EnumUserBehaviorType.NewsCode))
        listFragment.add(CtArticleFragment.newInstance(EnumUserBehaviorType.KnowledgeCode))
        listFragment.add(CtArticleFragment.newInstance(EnumUserBehaviorType.PracticeCode))
        // Swiping is disabled two lines below, so pages change only through the tabs.
        findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.collect_ViewPage2).offscreenPageLimit = 1
        findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.collect_ViewPage2).adapter = CollectPageAdapter(listFragment, this)
        findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.collect_ViewPage2).isUserInputEnabled = false
        // The mediator creates one tab per adapter page and looks up its title by position, so
        // there must be at least as many titles as fragments.
        val mediator = TabLayoutMediator(findViewById(R.id.collect_Tab), findViewById(R.id.collect_ViewPage2)) { tab, position ->
            logEE("TabConfigurationStrategy")
            tab.text = listTitle[position]
        }
        mediator.attach()
        // 监听 tab 的选中
        findViewById<TabLayout>(R.id.collect_Tab).addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                // Resetting the label here makes each newly shown page start out of edit mode.
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // 取消编辑模式
                    findViewById<TextView>(R.id.title_right_def).text = "编辑"
                }
                // currentPage is changed only in onPageSelected, so here it still names the page
                // being left, and that page's edit mode is turned off.
                override fun onTabUnselected(tab: TabLayout.Tab) {
                    // 取消编辑模式
                    listFragment[currentPage].isRedact(false)
                }
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            }
        )
        findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.collect_ViewPage2).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // For example, selecting the second tab sets currentPage to 1; if that fragment's
                // listData is empty, the right button is hidden.
                currentPage = position
                titleRightVisibility()
            }
        })
        // The button text holds the mode: "编辑" switches the current fragment into edit mode and
        // shows "取消", and any other text switches it back.
        findViewById<TextView>(R.id.title_right_def).setOnClickListener {
            if (findViewById<TextView>(R.id.title_right_def).text == "编辑") {
                findViewById<TextView>(R.id.title_right_def).text = "取消"
                listFragment[currentPage].isRedact(true)
            } else {
                listFragment[currentPage].isRedact(false)
                findViewById<TextView>(R.id.title_right_def).text = "编辑"
            }
        }
    }
    /**
     * Called only on page selection, so the button's visibility is not updated when a page's list
     * changes while it stays selected.
     */
    fun titleRightVisibility() {
        if ((listFragment[currentPage] as CtArticleFragment).listData.isNotEmpty()) {
            findViewById<TextView>(R.id.title_right_def).visibility = android.view.View.VISIBLE
        } else {
            findViewById<TextView>(R.id.title_right_def).visibility = android.view.View.GONE
        }
    }
    /**
     * Starts at 0, matching the pager's first page before any selection callback arrives.
     */
    var currentPage = 0

}
