/*
 * Runs a drill-down category browser for practice. A ViewPager2 shows one page per list held in
 * listBaseData, and a breadcrumb row in pllLayout is kept in step with those pages. Loading starts
 * with the top-level categories. A category tapped on a page arrives over EventBus as a
 * ClassificationEntity: it either pushes its child list as a new page or, if it has no children,
 * asks the view model for practice records that become the next page. Going back pops the last
 * page and breadcrumb, and user statistics reload on every resume.
 */
package com.pelratro.strong.learning.ui.activity.exampractice

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2

import com.gyf.immersionbar.ImmersionBar
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.eventbus.BindEventBus
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.ui.entity.ClassificationEntity
import com.pelratro.strong.learning.ui.fragment.examination.ExaminationModel
import com.pelratro.strong.learning.ui.fragment.repository.ClassifiList
import com.pelratro.strong.learning.ui.fragment.repository.RepositoryAdapter
import com.pelratro.strong.learning.utils.logEE
import com.pelratro.strong.learning.widget.SongBoldTextView

import kotlinx.android.synthetic.main.activity_practice.*

import unnamed.defaultLoad

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindEventBus
class PracticeActivity : BaseActivity<ExaminationModel>() {

    /**
     * The observers call this adapter, so it must be assigned before categoryList or practiceData
     * emit.
     */
    lateinit var mAdapter: RepositoryAdapter

    override fun getLayoutRes(): Int
        = R.layout.activity_practice
    override fun setStatus() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)    //默认状态栏字体颜色为黑色
            .fitsSystemWindows(true)
            .init()
    }

    override fun initViewModel(): Class<ExaminationModel> = ExaminationModel::class.java
    override fun initObserve() {
        super.initObserve()
        // categoryList is queried from initData, so this emission normally supplies the first page
        // (index 0).
        viewModel.categoryList.observe(this, Observer {
            listBaseData.add(ClassifiList(0, it))
            pViewPage2.adapter = mAdapter
            mAdapter.setNewInstance(listBaseData)
        })
        viewModel.practiceData.observe(this, Observer {
            val recordList = mutableListOf<ClassificationEntity>()
            if (it.records.isNotEmpty()) {
                for (record in it.records) {
                    // Records become type 3 entries with no children, and EventBusViewPage only
                    // acts on type 0, so practice pages are the deepest level here.
                    recordList.add(ClassificationEntity(null, record.id, record.title, 3))
                }
                listBaseData.add(ClassifiList(0, recordList))
                mAdapter.setNewInstance(listBaseData)
                pViewPage2.adapter?.notifyDataSetChanged()
                // The breadcrumb is labelled with the first record's basicCategoryName, which
                // relies on the list being non-empty, as checked above.
                nextCateGory(it.records[0].basicCategoryName)
            } else {
                showMsg("暂无习题")
            }
        })
        viewModel.statisticsBean.observe(this, Observer {
            practiceDays.text = it.practiceDays.toString()
            practiceQuestionNum.text = it.practiceQuestionNum.toString()
            practiceRightRate.text = it.practiceRightRate.toString() + "%"
            practiceDaysActor_Iv.defaultLoad(it.practiceDaysActor)
            anwserNumActor_Iv.defaultLoad(it.anwserNumActor)
            practiceRightRateActor_Iv.defaultLoad(it.practiceErrorQuestionNumActor)
        })
    }

    override fun initData() {
        mAdapter = RepositoryAdapter(this) {}
        with(base_title_white_layout) {
            this.visibility = View.VISIBLE
            val title_content = this@PracticeActivity.findViewById<TextView>(R.id.title_content_def)
            title_content.text = "练习"
        }
        pViewPage2.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        pViewPage2.adapter = mAdapter
        // Swiping is off, so pages change only through nextCateGory and clickBakckUP, which keeps
        // the pager, listBaseData and the breadcrumbs aligned.
        pViewPage2.isUserInputEnabled = false
        pViewPage2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                pBackUp.visibility = if (position > 0) View.VISIBLE else View.GONE
                pageSelected = position
                if (position == 0) {
                    pTitle.text = "练习"
                    // Keeps only the first breadcrumb view; with childCount 3, this removes 2
                    // views starting at index 1.
                    pllLayout.removeViews(1, pllLayout.childCount - 1)
                }
            }
        })
        pBackUp.setOnClickListener {
            clickBakckUP()
        }
        showLoading()
        viewModel.queryCategory()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the counters refresh after returning from a practice screen.
        viewModel.queryUserStatistics()
    }

    /**
     * Mirrors the pager position and is set only by onPageSelected.
     */
    var pageSelected = 0
    var listBaseData: MutableList<ClassifiList> = mutableListOf()
    /**
     * Steps back one level by moving the pager back, dropping the last page list and dropping the
     * last breadcrumb; from page 2 with 3 lists and 3 breadcrumb views, it ends on page 1 with 2
     * lists and 2 views.
     */
    fun clickBakckUP() {
        if (pageSelected > 0)
            pViewPage2.setCurrentItem(pageSelected - 1)
        if (listBaseData.size > 0) {
            listBaseData.removeAt(listBaseData.size - 1)
            pViewPage2.adapter?.notifyDataSetChanged()
        }
        if (pllLayout.childCount > 1) {
            pllLayout.removeViewAt(pllLayout.childCount - 1)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun EventBusViewPage(entity: ClassificationEntity) {
        // A type 0 entry with children pushes them as a new page, while a type 0 entry with an
        // empty child list is treated as a leaf, so its practice records are fetched and arrive
        // through practiceData.
        if (entity.type == 0 && entity.child != null) {
            if (entity.child.isNotEmpty()) {
                listBaseData.add(ClassifiList(0, entity.child))
                mAdapter.setNewInstance(listBaseData)
                pViewPage2.adapter?.notifyDataSetChanged()
                nextCateGory(entity.name)
            } else {
                viewModel.practiceList(entity.id)
            }
        }
    }

    fun nextCateGory(pageSelectedName: String) {
        val text_def = getTextView()
        text_def.text = pageSelectedName
        pllLayout.addView(text_def)
        logEE("  pViewPage2.childCount" + pViewPage2.childCount)
        // The page just appended sits at pageSelected + 1, so the pager advances onto it.
        pViewPage2.setCurrentItem(pageSelected + 1)
    }

    /**
     * The layout is inflated without a parent, so the layout_ attributes on its root are not
     * applied until addView gives it default params.
     */
    fun getTextView(): SongBoldTextView =
        LayoutInflater.from(this).inflate(R.layout.ptitle_text, null) as SongBoldTextView

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While a sub-category page is shown, back steps up one level instead of leaving
            if (pBackUp.visibility == View.VISIBLE) {
                clickBakckUP()
                true
            } else {
                super.onKeyDown(keyCode, event)
            }
        } else super.onKeyDown(keyCode, event)
    }
}
