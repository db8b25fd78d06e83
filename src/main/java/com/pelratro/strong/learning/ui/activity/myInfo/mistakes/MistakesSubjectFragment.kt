/*
 * Shows one type of wrong-question record as a paged list that can be checked row by row, inside
 * MistakesSubjectActivity. The refresh and load-more listeners set the page and the mode, and
 * reloadData queries UserPublicModel. The mistakesData observer passes each result to showData,
 * which replaces or appends listData. Every data or checkbox change runs selectorItem, which
 * recounts the checked rows and updates the host's delete label.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.mistakes

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.model.UserPublicModel
import com.pelratro.strong.learning.network.ServiceCreator
import com.pelratro.strong.learning.ui.activity.AnswerWebViewActivity
import com.pelratro.strong.learning.ui.adapter.MistakesAdapter
import com.pelratro.strong.learning.ui.base.BaseFragment
import com.pelratro.strong.learning.ui.entity.MistakesEntity
import com.pelratro.strong.learning.ui.entity.RecordMistakes
import com.pelratro.strong.learning.utils.KVUtils
import com.pelratro.strong.learning.utils.loggerE
import kotlinx.android.synthetic.main.fragment_mistakes_subject.*

class MistakesSubjectFragment : BaseFragment<UserPublicModel>() {

    companion object {
        /**
         * The type goes into the arguments bundle so it is kept when the system recreates the
         * fragment; initData reads it back.
         */
        fun newInstance(type: Int): MistakesSubjectFragment {
            val fragment = MistakesSubjectFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    // When true, the next onResume refreshes; reloadData and onResume both clear it, so it has to
    // be set from outside for each refresh wanted.
    var mNeetRefresh = false
    var type = 0
    val mAdapter by lazy { MistakesAdapter() }
    val listData = mutableListOf<RecordMistakes>()
    // Page number starting at 1; refresh resets it to 1 and load-more increments it before
    // querying.
    var current = 1
    var pageSize = 15
    // True for the first page or a pull-to-refresh, so showData replaces the list; false for
    // load-more, so it appends.
    var isRefresh = true

    override fun initViewModel(): Class<UserPublicModel> = UserPublicModel::class.java

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        arguments?.let {
            type = it.getInt("type")
        }
        initAdapter()
        reloadData()
    }

    override fun initObserve() {
        super.initObserve()
        viewModel.mistakesData.observe(this, Observer {
            // A null result skips showData, so the list is left as it was; isLazyLoad is set only
            // once data has arrived.
            if (it == null) return@Observer
            isLazyLoad = true
            showData(it)
        })
    }

    fun refresh() {
        refreshLayout.autoRefresh()
    }

    fun showData(bean: MistakesEntity) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        val records = bean.records
        if (records != null) {
            if (isRefresh) {
                listData.clear()
                listData.addAll(records)
                mAdapter.setNewInstance(listData)
            } else {
                listData.addAll(records)
            }
            // A short page ends paging: with pageSize 15, a page of 9 records turns off further
            // load-more.
            if (records.size < pageSize) {
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
        mAdapter.notifyDataSetChanged()
        selectorItem(0)
    }

    fun reloadData() {
        mNeetRefresh = false
        viewModel.queryWrongList(current, pageSize, type)
    }

    private fun initAdapter() {
        mistake_Rlv.layoutManager = LinearLayoutManager(context)
        mistake_Rlv.adapter = mAdapter
        mAdapter.setEmptyView(R.layout.empty_layout)
        // The clicked child is cast to CheckBox, so only checkbox views may be registered as child
        // click views.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            mAdapter.getItem(position).let {
                it.isCheck = (view as CheckBox).isChecked
            }
            selectorItem(0)
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->

            val item = mAdapter.getItem(position)
            // showType 0 opens the H5 analysis page with the question id, business id and stored
            // token; any other value clicks the row's mistake_cb instead.
            if (mAdapter.showType == 0) {
                val url = "${ServiceCreator.BASE_H5}parsing?id=${item.questionId}&businessId=${item.businessId}&from=wrongNote&token=${KVUtils.getData("token", "")}"
                context?.let {
                    AnswerWebViewActivity.toActivity(it, url, "错题解析")
                }
            } else {
                view.findViewById<View>(R.id.mistake_cb).performClick()
            }
        }

        refreshLayout.setOnRefreshListener {
            isRefresh = true
            current = 1
            reloadData()
        }

        refreshLayout.setOnLoadMoreListener {
            isRefresh = false
            current += 1
            reloadData()
        }
    }

    // Mode 1 checks every row, 2 unchecks every row, and 0 only counts. With three rows checked
    // the label becomes "删除(3)" in c_DE5054; with none it is "删除" in c_A9A9BA. The cast throws if
    // another activity hosts the fragment.
    fun selectorItem(isCheckAll: Int) { //0  初始化  1 全选  2 全不选

        val mistakesSubjectActivity = activity as MistakesSubjectActivity
        var checkCount = 0

        mAdapter.data.forEach {
            when (isCheckAll) {
                1 -> {
                    it.isCheck = true
                }
                2 -> {
                    it.isCheck = false
                }
            }

            if (it.isCheck) {
                checkCount++
            }
        }
        context?.let { context ->
            if (checkCount > 0) {
                mistakesSubjectActivity.deleteTv().setTextColor(ContextCompat.getColor(context, R.color.c_DE5054))
                mistakesSubjectActivity.deleteTv().text = "删除($checkCount)"
            } else {
                mistakesSubjectActivity.deleteTv().setTextColor(ContextCompat.getColor(context, R.color.c_A9A9BA))
                mistakesSubjectActivity.deleteTv().text = "删除"
            }
        }


    }

    override fun onResume() {
        super.onResume()
        loggerE("onresume")
        // The refresh only runs if a first result has already arrived; the flag is cleared either
        // way.
        if (mNeetRefresh && isLazyLoad) {
            refresh()
        }
        mNeetRefresh = false
    }

    override fun setLayoutId(): Int = R.layout.fragment_mistakes_subject


}
