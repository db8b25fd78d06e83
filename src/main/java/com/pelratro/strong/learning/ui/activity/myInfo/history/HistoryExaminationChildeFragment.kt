/*
 * Shows one type of answer history in a refreshable, paged list. newInstance stores the type in
 * the arguments, and initView reads it back and wires refresh and load-more. initData then
 * requests a page. The model's mCurrentExamAnswer is the shared paging state: refresh resets it to
 * 1, and the observer replaces the list on page 1, appends otherwise, then advances it.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.history

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.model.UserPublicModel
import com.pelratro.strong.learning.network.exception.ErrorData
import com.pelratro.strong.learning.ui.activity.myInfo.adapter.HistoryExaminAdapter
import com.pelratro.strong.learning.ui.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_ct_article.*

/**
 * 考测历史的一页（练习 / 答疑），按 type 分页查询答题记录
 */
class HistoryExaminationChildeFragment : BaseFragment<UserPublicModel>() {

    companion object {
        fun newInstance(type: Int): HistoryExaminationChildeFragment {
            val fragment = HistoryExaminationChildeFragment()
            val args = Bundle()
            args.putInt("type", type)
            fragment.arguments = args
            return fragment
        }
    }

    // Without arguments this default stays; arguments that lack "type" yield 0 from getInt.
    var type = HistoryExaminationFragment.EXERCISE
    private val mAdapter by lazy { HistoryExaminAdapter() }
    // The last page object handled, compared by identity, so the same value delivered again to a
    // new observer, as LiveData does, is not appended a second time.
    private var mLastHistory: Any? = null

    override fun initViewModel(): Class<UserPublicModel> = UserPublicModel::class.java

    override fun setLayoutId(): Int = R.layout.fragment_ct_article

    override fun initView(view: View) {
        arguments?.let { type = it.getInt("type") }
        collect_Rlv.layoutManager = LinearLayoutManager(context)
        collect_Rlv.adapter = mAdapter
        mAdapter.setEmptyView(R.layout.empty_layout)
        refreshLayout.setOnRefreshListener {
            viewModel.mCurrentExamAnswer = 1
            viewModel.getExamAnswerHistory(type)
        }
        refreshLayout.setOnLoadMoreListener {
            viewModel.getExamAnswerHistory(type)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Asks for the page the model's counter currently holds; refresh is the path that resets
        // it to 1.
        viewModel.getExamAnswerHistory(type)
    }

    override fun initObserve() {
        super.initObserve()
        viewModel.examAnswerHistoryLiveData.observe(viewLifecycleOwner, Observer {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
            // Spinners are stopped before this check, so a null or repeated value still ends them.
            if (it == null || it === mLastHistory) return@Observer
            mLastHistory = it
            // Page 1 replaces the list, later pages append.
            if (viewModel.mCurrentExamAnswer == 1) {
                mAdapter.setNewInstance(it.records.toMutableList())
            } else {
                mAdapter.addData(it.records)
            }
            if (mAdapter.data.size >= it.total) {
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
            // Runs on the last page too, so the counter always points one past the newest page
            // received.
            viewModel.mCurrentExamAnswer++
        })
    }

    // On a failed request the spinners are stopped here. The counter is not advanced, so a retry
    // asks for the same page.
    override fun requestState(error: ErrorData) {
        super.requestState(error)
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }
}
