/*
 * Hosts the training and exam record fragments in a ViewPager2 with a TabLayout above it. Swiping
 * is turned off, so pages change only through the tabs. The tab and page callbacks only log,
 * except that the page callback stores the selected index in currentPage.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.archive

import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.activity.myInfo.adapter.CollectPageAdapter
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.ui.base.BaseFragment
import com.pelratro.strong.learning.ui.base.BlankModel
import com.pelratro.strong.learning.utils.logEE

/**
 *   describe: 学习记录（教培、考试）
 */
class ArchiveActivity : BaseActivity<BlankModel>() {
    override fun getLayoutRes() = R.layout.activity_archive
    /**
     * Titles are looked up by pager position, so their order must match the order fragments are
     * added to listFragment.
     */
    val listTitle = mutableListOf("教培","考试")
    val listFragment = mutableListOf<BaseFragment<*>>()
    /**
     * Index of the page shown, updated on each page selection; it starts at 0, the training tab.
     */
    var currentPage = 0
    override fun setStatus() {
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true)
            .fitsSystemWindows(true).init()
    }


    override fun initData() {
        findViewById<View>(R.id.base_title_white_layout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_content_def).text = "学习记录"
        initView()
    }
    private fun initView(){
        listFragment.add(AhTrainingFragment())
        listFragment.add(AhExamFragment())
        findViewById<ViewPager2>(R.id.Archive_ViewPage2).adapter = CollectPageAdapter(listFragment,this)
        // Disables swiping, so the tabs are the only way to switch pages.
        findViewById<ViewPager2>(R.id.Archive_ViewPage2).isUserInputEnabled = false
        // The mediator links tabs and pages both ways and names each tab from listTitle at its
        // position.
        TabLayoutMediator(findViewById<TabLayout>(R.id.Archive_Tab),findViewById<ViewPager2>(R.id.Archive_ViewPage2),object : TabLayoutMediator.TabConfigurationStrategy{
            override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                logEE("TabConfigurationStrategy")
                tab.text = listTitle[position]
            }
        }).attach()
        // Each of these callbacks only writes a log entry with the tab text.
        findViewById<TabLayout>(R.id.Archive_Tab).addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {
                logEE("onTabReselected"+tab?.text)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                logEE("onTabUnselected"+tab.text)
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                logEE("onTabSelected"+tab.text)

            }

        })
        findViewById<ViewPager2>(R.id.Archive_ViewPage2).registerOnPageChangeCallback(object :ViewPager2.OnPageChangeCallback(){

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentPage = position
                logEE("onPageSelected$position")
            }
        })
    }

}
