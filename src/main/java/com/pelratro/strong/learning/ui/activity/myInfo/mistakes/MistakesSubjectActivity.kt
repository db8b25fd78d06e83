/*
 * Shows the wrong-question library as one MistakesSubjectFragment page per category, with a tab
 * strip above the pages. The categories arrive through viewModel.enumWrongData after initData
 * calls getWrongEnum, and only then are the pages and tabs built in initVp. The title-right
 * button, the select-all button and the delete button each act on the fragment at the ViewPager2's
 * current item. Delete sends the checked questionIds to deleteWrongList, and the mistakesDelete
 * observer then reloads the pages. listFragment and listTitle are parallel lists, so a page
 * position indexes both.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.mistakes

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.model.UserPublicModel
import com.pelratro.strong.learning.network.exception.ErrorData
import com.pelratro.strong.learning.ui.activity.exam.StatisticsActivity
import com.pelratro.strong.learning.ui.activity.myInfo.adapter.CollectPageAdapter
import com.pelratro.strong.learning.ui.adapter.MistakesAdapter
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.ui.entity.RecordMistakes
import com.pelratro.strong.learning.utils.logEE
import com.pelratro.strong.learning.utils.loggerE

class MistakesSubjectActivity : BaseActivity<UserPublicModel>() {
    override fun getLayoutRes(): Int = R.layout.activity_mistakes_subject
    val listFragment = mutableListOf<MistakesSubjectFragment>()
    val listTitle = mutableListOf<String>()
    /**
     * Set from the "type" intent extra, default 0. When it equals StatisticsActivity.type, initVp
     * opens the pager on index 1 instead of 0.
     */
    var type = 0
    /**
     * Holds the questionIds gathered by the latest delete tap. It is cleared at the start of each
     * delete tap and on every page change.
     */
    val deletID = mutableListOf<Long>()

    /**
     * Gives a white status bar with dark icons and keeps content out from under it.
     */
    override fun setStatus() {
        val mImmersionBar: ImmersionBar =
            ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).fitsSystemWindows(true)
        mImmersionBar.init()

    }

    override fun initViewModel(): Class<UserPublicModel> {
        return UserPublicModel::class.java
    }

    override fun initObserve() {
        super.initObserve()
        // Fires after deleteWrongList reports back. The emitted value b is never read, so any
        // emission starts the refresh pass below.
        viewModel.mistakesDelete.observe(this) { b ->
            try {
                // Refresh the visible page now, mark the others for a later refresh
                listFragment.forEachIndexed { index, fragment ->
                    if (index == findViewById<ViewPager2>(R.id.vp_mistakes).currentItem) {
                        fragment.refresh()
                    } else {
                        fragment.mNeetRefresh = true
                    }
                }
            } catch (e: Exception) {
                loggerE(e.message.toString())
            }
        }
        // Each category adds one fragment built from its code and one title from its name, in the
        // same order. Entries are appended, so a second emission adds more pages after the
        // existing ones.
        viewModel.enumWrongData.observe(this) { data ->
            if (data == null) return@observe
            data.forEach {
                listFragment.add(MistakesSubjectFragment.newInstance(it.code))
                listTitle.add(it.name)
            }
            initVp()
        }
    }


    /**
     * Runs once per category delivery. It binds the adapter, picks the start page, links the tabs
     * and installs the callback that resets edit mode when the page changes.
     */
    private fun initVp() {
        findViewById<ViewPager2>(R.id.vp_mistakes).adapter =
            CollectPageAdapter(listFragment, this@MistakesSubjectActivity)
        if (listFragment.size > 0) {
            if (type == StatisticsActivity.type) {
                findViewById<ViewPager2>(R.id.vp_mistakes).currentItem = 1
            }
        }
        // Swiping is off, so pages change through tab selection or code.
        findViewById<ViewPager2>(R.id.vp_mistakes).isUserInputEnabled = false;
        TabLayoutMediator(
            findViewById(R.id.tab_mistakes),
            findViewById<ViewPager2>(R.id.vp_mistakes),
            object : TabLayoutMediator.TabConfigurationStrategy {
                override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                    logEE("TabConfigurationStrategy")
                    // Uses the same position as listFragment, so the tab titles line up with their
                    // pages.
                    tab.text = listTitle[position]
                }
            }
        ).attach()
        findViewById<ViewPager2>(R.id.vp_mistakes).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // The title label and bottom bar are reset inside the loop. With a single page nothing
            // differs from position, so they stay as they were, while the delete label and deletID
            // are still reset.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                try {
                    // Leave edit mode on every page that is no longer shown
                    listFragment.forEachIndexed { index, fragment ->
                        if (index != position) {
                            val mAdapter: MistakesAdapter = fragment.mAdapter
                            for (data in mAdapter.data) {
                                data.isCheck = false
                            }
                            mAdapter.showType = 0
                            findViewById<TextView>(R.id.title_right_def).text = "编辑"
                            findViewById<LinearLayout>(R.id.btm_layout).visibility = View.GONE
                            mAdapter.notifyDataSetChanged()
                        }
                    }
                    findViewById<TextView>(R.id.delete_tv).text = "删除"
                    deletID.clear()
                } catch (e: Exception) {
                    loggerE(e.message.toString())
                }
            }
        })
    }

    /**
     * Hides the current page's loading state when a request reports its result. The size check
     * covers errors that arrive before any category pages exist.
     */
    override fun requestState(error: ErrorData) {
        super.requestState(error)
        try {
            if (listFragment.size > 0) {
                listFragment[findViewById<ViewPager2>(R.id.vp_mistakes).currentItem].closeLoading()
            }
        } catch (e: Exception) {
            loggerE(e.message.toString())
        }
    }

    /**
     * Categories are requested here, and the pages are created later in the enumWrongData
     * observer.
     */
    override fun initData() {
        findViewById<View>(R.id.base_title_white_layout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_content_def).text = "错题库"
        findViewById<TextView>(R.id.title_right_def).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_right_def).text = "编辑"
        viewModel.getWrongEnum()
        viewOnClick()
        type = intent.getIntExtra("type", 0)
    }

    private fun viewOnClick() {
        findViewById<TextView>(R.id.title_right_def).setOnClickListener {
            try {
                val mAdapter: MistakesAdapter =
                    listFragment[findViewById<ViewPager2>(R.id.vp_mistakes).currentItem].mAdapter
                // An empty page cannot enter edit mode, and the user gets a message instead.
                if (mAdapter.data.size == 0) {
                    showMsg("暂无数据")
                    return@setOnClickListener
                }
                // showType 0 is the plain list and 1 is edit mode, which also shows the bottom
                // bar. notifyDataSetChanged redraws every row in the new mode.
                if (mAdapter.showType == 0) {
                    mAdapter.showType = 1
                    findViewById<TextView>(R.id.title_right_def).text = "完成"
                    findViewById<LinearLayout>(R.id.btm_layout).visibility = View.VISIBLE
                } else {
                    mAdapter.showType = 0
                    findViewById<TextView>(R.id.title_right_def).text = "编辑"
                    findViewById<LinearLayout>(R.id.btm_layout).visibility = View.GONE
                }
                mAdapter.notifyDataSetChanged()
            } catch (e: Exception) {
                loggerE(e.message.toString())
            }
        }
        findViewById<TextView>(R.id.delete_tv).setOnClickListener {
            try {
                // Clearing first ensures only this tap's selection is sent.
                deletID.clear()
                val mAdapter: MistakesAdapter =
                    listFragment[findViewById<ViewPager2>(R.id.vp_mistakes).currentItem].mAdapter
                // A MutableIterator allows rows to be removed while the list is being walked.
                // Example: five rows with the second and fourth checked leave three rows, and
                // deletID holds two ids.
                val iterator: MutableIterator<RecordMistakes> =
                    listFragment[findViewById<ViewPager2>(R.id.vp_mistakes).currentItem].listData.iterator()
                // Collect the checked questions and drop them from the list
                while (iterator.hasNext()) {
                    val data = iterator.next()
                    if (data.isCheck) {
                        deletID.add(data.questionId)
                        iterator.remove()
                    }
                }
                // If nothing is checked, no request is made and no loading is shown. Otherwise the
                // selection and select-all label are reset, the list is redrawn, loading starts,
                // and the ids are sent with the page fragment's own type.
                if (deletID.isNotEmpty()) {
                    listFragment[findViewById<ViewPager2>(R.id.vp_mistakes).currentItem].selectorItem(0)
                    findViewById<TextView>(R.id.select_all).text = "全选"
                    mAdapter.notifyDataSetChanged()
                    listFragment[findViewById<ViewPager2>(R.id.vp_mistakes).currentItem].showLoading()
                    viewModel.deleteWrongList(deletID, listFragment[findViewById<ViewPager2>(R.id.vp_mistakes).currentItem].type)
                }
            } catch (e: Exception) {
                loggerE(e.message.toString())
            }
        }
        findViewById<TextView>(R.id.select_all).setOnClickListener {
            val mAdapter: MistakesAdapter =
                listFragment[findViewById<ViewPager2>(R.id.vp_mistakes).currentItem].mAdapter
            // The button's label doubles as its state. The first tap calls selectorItem(1) and
            // flips the label, and the next tap calls selectorItem(2) and flips it back.
            if (findViewById<TextView>(R.id.select_all).text == "全选") {
                findViewById<TextView>(R.id.select_all).text = "取消全选"
                listFragment[findViewById<ViewPager2>(R.id.vp_mistakes).currentItem].selectorItem(1)
            } else {
                findViewById<TextView>(R.id.select_all).text = "全选"
                listFragment[findViewById<ViewPager2>(R.id.vp_mistakes).currentItem].selectorItem(2)
            }
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Looks up the delete button's TextView from the activity layout on each call.
     */
    fun deleteTv(): TextView {
        return findViewById(R.id.delete_tv)
    }
}
