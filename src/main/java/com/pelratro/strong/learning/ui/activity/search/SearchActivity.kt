/*
 * Runs a search screen where a typed key, a hint fallback, a hot item, a suggestion or a history
 * chip all go through search(), which updates the history and forwards the key to every result
 * fragment. The history list arrives from SearchModel through searchRecordLiveData and is rebuilt
 * as chips in flow_layout. Typing feeds getSearchSuggest, whose results come back through
 * searchSuggestLiveData. iv_more.tag holds OPEN or FOLD and decides whether flow_layout is
 * single-line. ivMoreBtVisibility records whether the layout has reported more than one unit,
 * which keeps the arrow visible.
 */
package com.pelratro.strong.learning.ui.activity.search

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.gyf.immersionbar.ImmersionBar
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.adapter.ViewPagerAdapter
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.utils.KVUtils
import com.pelratro.strong.learning.widget.FlowLayout

import kotlinx.android.synthetic.main.activity_search.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

import unnamed.dp2px
import unnamed.hideKeyboard

class SearchActivity : BaseActivity<SearchModel>() {

    override fun initViewModel(): Class<SearchModel> = SearchModel::class.java

    companion object {
        /**
         * Tag values stored on iv_more: OPEN means the history is expanded, and FOLD means it is
         * collapsed to a single line.
         */
        const val OPEN = 1
        const val FOLD = 2
    }

    private lateinit var animation: Animation

    /**
     * Becomes true once flow_layout reports a size above 1. Only iv_del resets it, and while it is
     * true a later size of 1 cannot hide the arrow.
     */
    private var ivMoreBtVisibility = false

    var fragms: ArrayList<Fragment> = ArrayList()

    /**
     * Titles are matched to fragms by index, so the four titles must stay aligned with the four
     * fragments added in initViewpager.
     */
    var titleList: List<String> = mutableListOf("综合", "文章", "教培", "知库")

    val mSearchSuggestAdapter by lazy {
        SearchSuggestAdapter()
    }

    /**
     * Most recent key first; the whole list is replaced each time searchRecordLiveData emits.
     */
    private var searchRecord: ArrayList<String> = arrayListOf()

    var hintValue = "北部湾港"

    var type = 1

    /**
     * initListener runs before the extras are read, and the listeners read hintValue only when
     * clicked, so they see the final value.
     */
    override fun initData() {
        super.initData()

        initListener()

        type = intent.getIntExtra("type", 1)

        hintValue = intent.getStringExtra("hintValue") ?: ""

        // A missing or empty hintValue extra falls back to the default hint.
        if (hintValue.isEmpty()) {
            hintValue = "北部湾港"
        }

        et_search.hint = SpannableString(hintValue)

        initAdapter()

        viewModel.getSearchRecord()

        iv_more.tag = OPEN

        animation = AnimationUtils.loadAnimation(this, R.anim.anim_search_enlarge)
        // Posting the animation delays it until ly_search has been laid out.
        ly_search.post {
            ly_search.startAnimation(animation)
        }

        initViewpager()

    }

    private fun initViewpager() {

        fragms.clear()

        // Creation arguments run 0, 1, 3, 2, so page 2 (third title) holds the fragment created
        // with 3; a type of 3 selects that page below.
        fragms.add(SearchResultFragment.newIntance(0))
        fragms.add(SearchResultFragment.newIntance(1))
        fragms.add(SearchResultFragment.newIntance(3))
        fragms.add(SearchResultFragment.newIntance(2))

        val basePagerAdapter = ViewPagerAdapter(supportFragmentManager, fragms)
        view_pager.adapter = basePagerAdapter
        // Keeps all four pages alive so none is destroyed while switching tabs.
        view_pager.offscreenPageLimit = fragms.size

        val commonNavigator = CommonNavigator(this)

        commonNavigator.adjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return basePagerAdapter.count
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.normalColor =
                    ContextCompat.getColor(context!!, R.color.color_tab1)
                simplePagerTitleView.selectedColor =
                    ContextCompat.getColor(context, R.color.colorPrimary)
                simplePagerTitleView.text = titleList[index]
                simplePagerTitleView.setOnClickListener {
                    view_pager.currentItem = index
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                // Line height and corner radius are given in dp and converted to pixels.
                indicator.lineHeight = 2f.dp2px().toFloat()
                indicator.roundRadius = 1f.dp2px().toFloat()
                indicator.setColors(Color.BLUE)
                indicator.startInterpolator = AccelerateDecelerateInterpolator()
                return indicator
            }
        }

        magic_indicator.navigator = commonNavigator
        ViewPagerHelper.bind(magic_indicator, view_pager)

        if (type == 3) {
            view_pager.currentItem = 2
        }

    }


    override fun initObserve() {
        super.initObserve()

        // Every new record list replaces searchRecord and rebuilds all history chips.
        viewModel.searchRecordLiveData.observe(this, Observer {
            searchRecord = it
            refreshHistoryRecord()
        })

        viewModel.searchSuggestLiveData.observe(this, Observer {
            mSearchSuggestAdapter.setNewInstance(it)
        })
    }

    private fun initAdapter() {
        val hotAdapter = SearchHotAdapter()
        rcy_hot_search.adapter = hotAdapter
        // Adds the same string ten times, giving ten identical hot items.
        for (index in 1..10) {
            hotAdapter.addData("周平回应练琴扰民：我家没邻居")
        }
        hotAdapter.setOnItemClickListener { adapter, view, position ->
            val searchKey = adapter.data[position].toString()
            // Empty hot items are ignored rather than searched.
            if (searchKey.isEmpty()) {
                return@setOnItemClickListener
            }
            search(searchKey)
        }

        rcy_search_suggest.adapter = mSearchSuggestAdapter

        mSearchSuggestAdapter.setOnItemClickListener { adapter, view, position ->
            et_search.hideKeyboard()
            val searchKey = mSearchSuggestAdapter.data[position]
            search(searchKey)
        }
    }


    private fun refreshHistoryRecord() {
        // An empty history hides the whole section and leaves any existing chips in place.
        if (searchRecord.size == 0) {
            view_history_record.visibility = View.GONE
            return
        }

        view_history_record.visibility = View.VISIBLE
        flow_layout.removeAllViews()

        try {
            // Empty strings are skipped, and each chip is appended at the current child count, so
            // chip order matches list order.
            searchRecord.filter {
                it.isNotEmpty()
            }.forEach {
                flowAddView(it, flow_layout.childCount)
            }

        } catch (e: Exception) {
            Log.e(mTAG, e.toString())
        }
    }

    /**
     * The chip is inflated without attaching, then inserted at index. Index 0 puts a new search at
     * the front, and childCount puts a rebuilt chip at the end.
     */
    private fun flowAddView(record: String, index: Int) {
        val textView = layoutInflater.inflate(
            R.layout.item_history_record, flow_layout, false
        )
        val tvContent = textView.findViewById<TextView>(R.id.tv_content)
        tvContent.text = record
        textView.findViewById<TextView>(R.id.tv_content)
            .setOnClickListener {
                search(record)
            }
        flow_layout.addView(textView, index)
    }

    override fun onDestroy() {
        // Stops the enlarge animation started in initData.
        animation.cancel()
        super.onDestroy()
    }

    private fun initListener() {
        // Cancel and clear both empty the field, hide the result area and restore the 35dp right
        // margin that search() sets to 0.
        tv_cancel_search.setOnClickListener {
            et_search.setText("")
            icon_clrean.visibility = View.GONE
            tv_cancel_search.visibility = View.GONE
            ly_serach_result.visibility = View.GONE
            val params: LinearLayout.LayoutParams = ly_search_bg.layoutParams as LinearLayout.LayoutParams
            params.setMargins(0, 0, 35f.dp2px(), 0)
        }
        icon_clrean.setOnClickListener {
            et_search.setText("")
            icon_clrean.visibility = View.GONE
            tv_cancel_search.visibility = View.GONE
            ly_serach_result.visibility = View.GONE
            val params: LinearLayout.LayoutParams = ly_search_bg.layoutParams as LinearLayout.LayoutParams
            params.setMargins(0, 0, 35f.dp2px(), 0)
        }

        iv_back.setOnClickListener {
            finish()
        }

        // Clears the list, the chips and the stored "Search_History_Record" value, and resets the
        // arrow latch.
        iv_del.setOnClickListener {
            ivMoreBtVisibility = false
            view_history_record.visibility = View.GONE
            iv_more.visibility = View.GONE
            searchRecord.clear()
            KVUtils.remoKV("Search_History_Record")
            flow_layout.removeAllViews()
        }

        iv_search.setOnClickListener {
            // Unlike the IME action, this path does not trim. "  " is searched as is, while the
            // keyboard path turns it into hintValue.
            var searchKey = et_search.text.toString()
            searchKey = if (searchKey.isEmpty()) {
                hintValue
            } else {
                searchKey
            }
            search(searchKey)
        }

        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                val value = et_search.text.toString()
                if (value.isNotEmpty()) {
                    icon_clrean.visibility = View.VISIBLE
                } else {
                    icon_clrean.visibility = View.GONE
                }

                // Suggestions are requested only while et_search has focus and is non-empty. A
                // setText made while focus is elsewhere hides the suggestion list instead.
                if (!et_search.hasFocus() || et_search.text.toString().isEmpty()) {
                    rcy_search_suggest.visibility = View.GONE
                    return
                }

                viewModel.getSearchSuggest(et_search.text.toString())
                rcy_search_suggest.visibility = View.VISIBLE
                ly_serach_result.visibility = View.GONE
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }
        })

        // Only the keyboard's search action is consumed; any other action returns false and keeps
        // default handling.
        et_search.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    var searchKey = et_search.text.toString().trim()
                    searchKey = if (searchKey.isEmpty()) {
                        hintValue
                    } else {
                        searchKey
                    }
                    search(searchKey)
                    return@setOnEditorActionListener true
                }
            }
            return@setOnEditorActionListener false
        }

        ly_more.setOnClickListener {
            // Toggles the tag and rotates the arrow to 180 or 0 degrees over 500 ms. flow_layout
            // becomes single-line exactly when the tag is FOLD, then the chips are rebuilt under
            // the new mode.
            if (iv_more.tag == OPEN) {
                iv_more.tag = FOLD
                iv_more.animate().setDuration(500).rotation(180F).start()
            } else {
                iv_more.animate().setDuration(500).rotation(0f).start()
                iv_more.tag = OPEN
            }
            flow_layout.isSingleLine = iv_more.tag != OPEN
            refreshHistoryRecord()
        }

        flow_layout.listener = object : FlowLayout.OnLayoutListener {
            override fun addViewSuccess(size: Int) {
                // A size above 1 shows the arrow and latches ivMoreBtVisibility. A size of exactly
                // 1 hides a visible arrow only if the latch was never set.
                if (size > 1) {
                    ivMoreBtVisibility = true
                    iv_more.visibility = View.VISIBLE
                } else if (size == 1) {
                    if (iv_more.visibility == View.VISIBLE && !ivMoreBtVisibility) {
                        iv_more.visibility = View.GONE
                    }
                }
            }

        }
    }

    /**
     * Shared entry point for every search source: it updates the input, the history and the result
     * pane, then forwards the key to all fragments.
     */
    private fun search(searchKey: String) {
        // Focus is requested on ly_search before setText, because afterTextChanged requests
        // suggestions only while et_search has focus.
        ly_search.requestFocus()
        et_search.setText(searchKey)
        et_search.hideKeyboard()
        view_history_record.visibility = View.VISIBLE
        // With history ["a","b"]: "c" becomes ["c","a","b"], gets a chip at the front and is
        // saved. "b" is already present but not first, so refreshSearch is called and the local
        // list and chips stay as they are. "a" is already first, so nothing changes.
        if (!searchRecord.contains(searchKey)) {
            flowAddView(searchKey, 0)
            viewModel.saveSearch(searchKey)
            searchRecord.add(0, searchKey)
        } else {
            if (searchRecord.size > 0 && searchRecord[0] != searchKey) {
                viewModel.refreshSearch(searchRecord, searchKey)
            }
        }
        ly_serach_result.visibility = View.VISIBLE
        tv_cancel_search.visibility = View.VISIBLE
        val params: LinearLayout.LayoutParams = ly_search_bg.layoutParams as LinearLayout.LayoutParams
        // Removes the right margin while results are shown; cancel and clear put the 35dp back.
        params.setMargins(0, 0, 0, 0)
        // Each entry of fragms is cast to SearchResultFragment, so the list must hold only that
        // type.
        fragms.forEach {
            (it as SearchResultFragment).search(searchKey)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_search
    }

    /**
     * Sets a white status bar; ImmersionBar switches to dark status-bar icons with a 0.2
     * threshold, and the content is fitted to the system windows.
     */
    override fun setStatus() {
        super.setStatus()
        ImmersionBar.with(this).autoStatusBarDarkModeEnable(true, 0.2f)
            .statusBarColor(R.color.white).fitsSystemWindows(true)
            .init()
    }
}
