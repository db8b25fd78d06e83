/*
 * Shows one type of browsing history as a paged, pull-to-refresh list, with the type taken from
 * the "type" argument set by newInstance. toQueryCollect sends the page number and pageSize to the
 * view model. Results arrive through historyData into showData, which replaces the list on a
 * refresh and appends to it on a load-more. isRefresh and current are shared by the refresh,
 * load-more, error and collect-change paths, so each path sets them before it queries.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.history

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.common.EnumUserBehaviorType
import com.pelratro.strong.learning.network.exception.ErrorData
import com.pelratro.strong.learning.ui.activity.NewsTBSWebViewActivty
import com.pelratro.strong.learning.ui.activity.classtraining.CoursewareDetailActivity
import com.pelratro.strong.learning.ui.activity.myInfo.adapter.HistoryAdapter
import com.pelratro.strong.learning.ui.activity.myInfo.collect.CollectModel
import com.pelratro.strong.learning.ui.activity.myInfo.entity.HistoryEntity
import com.pelratro.strong.learning.ui.activity.myInfo.entity.HistoryRecord
import com.pelratro.strong.learning.ui.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_ct_article.*

class HistoryArticleFragment : BaseFragment<CollectModel>() {

    val listData: MutableList<HistoryRecord> = mutableListOf()
    val requestMap: MutableMap<String, Any> = mutableMapOf()
    // This is the page number sent as "current". It starts at 1 and is reset to 1 on every
    // refresh.
    var current = 1
    var pageSize = 15
    var isRefresh = true
    var mType: String = EnumUserBehaviorType.NewsCode

    companion object {
        fun newInstance(mType: String): HistoryArticleFragment {
            val args = Bundle()
            val fragment = HistoryArticleFragment()
            args.putString("type", mType)
            fragment.arguments = args

            return fragment
        }
    }

    private val mAdapter by lazy {
        HistoryAdapter()
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_ct_article
    }

    override fun initView(view: View) {
        arguments?.let { args ->
            mType = "${args.getString("type")}"
        }

        initAdapter()
    }


    override fun initViewModel(): Class<CollectModel> {
        return CollectModel::class.java
    }

    override fun initObserve() {
        super.initObserve()
        viewModel.historyData.observe(this, {
            showData(it)
        })
        // Any value published on collectLiveData reloads the list from the first page.
        viewModel.collectLiveData.observe(this, {
            isRefresh = true
            current = 1
            toQueryCollect()
        })
    }

    fun showData(bean: HistoryEntity) {


        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        val dataPage = bean.records
        if (isRefresh) {
            listData.clear()
            listData.addAll(dataPage)
            mAdapter.setNewInstance(listData)
        } else {
            listData.addAll(dataPage)
        }
        // A short page ends paging. With pageSize 15, a page of 9 records marks the footer as
        // having no more data. The message is shown only when that page came from a load-more.
        if (dataPage.size < pageSize) {

            if (!isRefresh) {
                showMsg("没有更多数据了")
            }
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
        mAdapter.notifyDataSetChanged()
    }


    private fun initAdapter() {

        collect_Rlv.layoutManager = LinearLayoutManager(context)
        collect_Rlv.adapter = mAdapter
        mAdapter.setEmptyView(R.layout.empty_layout)
        mAdapter.setOnItemClickListener { adapter, view, position ->

            val data = mAdapter.data[position]
            // News and knowledge entries open the web view, passing the record's newsId as text.
            // Train entries open the courseware detail. Any other type does nothing on click.
            if (mType == EnumUserBehaviorType.NewsCode || mType == EnumUserBehaviorType.KnowledgeCode) {
                activity?.let {
                    NewsTBSWebViewActivty.newInstance(it, data.content.newsId.toString(), mType)
                }

            } else if (mType == EnumUserBehaviorType.TrainCode) {
                activity?.let {
                    CoursewareDetailActivity.newIntance(it,
                        data.content.newsId,
                        0L,
                        0L,
                        1)
                }

            }

        }


        //下拉刷新
        refreshLayout.setOnRefreshListener {
            isRefresh = true
            current = 1
            toQueryCollect()
        }
        refreshLayout.setOnLoadMoreListener {
            isRefresh = false
            // The page number moves forward before the request is sent, and requestState moves it
            // back if the request fails.
            current++
            toQueryCollect()
        }
        toQueryCollect()
    }


    fun toQueryCollect() {

        requestMap["current"] = current
        requestMap["size"] = pageSize
        viewModel.getUserBehaviorLogs(mType, requestMap)
    }

    override fun requestState(error: ErrorData) {
        super.requestState(error)
        // Only a failed load-more past the first page is rolled back. For example, if loading page
        // 3 returns any error code other than the one checked here, current goes back to 2, and
        // the next load-more asks for page 3 again.
        if (error.errorCode != "00000000" && !isRefresh && current > 1) {
            current--
        }
        // Both indicators are stopped on every outcome, so the spinner does not hang after an
        // error.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }


}
