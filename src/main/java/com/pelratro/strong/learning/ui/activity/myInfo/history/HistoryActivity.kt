/*
 * Shows the user's history as four pages under a tab strip: three list pages built from the same
 * article fragment with different type codes, and one examination page. initData shows the shared
 * white title bar, sets its text and calls initView. initView fills listFragment, hands it to the
 * pager adapter and lets TabLayoutMediator label each tab from listTitle by position. The tab and
 * page listeners only log, except that page selection also stores the index in currentPage.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.history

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
import kotlinx.android.synthetic.main.activity_history.*

class HistoryActivity : BaseActivity<BlankModel>() {

    override fun getLayoutRes(): Int {

        return R.layout.activity_history
    }

    // Tab labels are read by index in the tab configuration callback, so they must keep the same
    // order and count as listFragment. Otherwise a tab gets the wrong title or the lookup runs out
    // of range.
    val listTitle = mutableListOf("文章", "知库", "考测", "教培")
    val listFragment: MutableList<BaseFragment<*>> = mutableListOf()
    var currentPage=0

    override fun setStatus() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
    }

    override fun initData() {
        findViewById<View>(R.id.base_title_white_layout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_content_def).text = "历史"

        initView()
    }

    private fun initView() {
        listFragment.add(HistoryArticleFragment.newInstance(EnumUserBehaviorType.NewsCode))//新闻
        listFragment.add(HistoryArticleFragment.newInstance(EnumUserBehaviorType.KnowledgeCode))//知库
        listFragment.add(HistoryExaminationFragment())//考测
        listFragment.add(HistoryArticleFragment.newInstance(EnumUserBehaviorType.TrainCode))//教培

        // Keeps one page on each side of the visible page alive, so switching to a neighbouring
        // tab does not recreate its fragment.
        History_ViewPage2.offscreenPageLimit = 1
        History_ViewPage2.adapter = CollectPageAdapter(listFragment, this)
        // Swiping is off, so pages change only through the tabs.
        History_ViewPage2.setUserInputEnabled(false)

        // The pager's adapter must already be set here, because attach reads it to build one tab
        // per page.
        TabLayoutMediator(History_Tab, History_ViewPage2, object : TabLayoutMediator.TabConfigurationStrategy {
            override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                logEE("TabConfigurationStrategy")
                tab.text = listTitle[position]
            }
        }).attach()
        History_Tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                logEE("onTabReselected${tab?.text}")
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                logEE("onTabUnselected${tab.text}")
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                logEE("onTabSelected${tab.text}")

            }
        })

        History_ViewPage2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
              currentPage=position
                logEE("onPageSelected$position")
            }
        })

    }

}
