package com.pelratro.strong.learning.ui.activity.myInfo.comment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.common.EnumUserBehaviorType
import com.pelratro.strong.learning.model.UserPublicModel
import com.pelratro.strong.learning.ui.activity.NewsTBSWebViewActivty
import com.pelratro.strong.learning.ui.activity.classtraining.CourseDetailsActivity
import com.pelratro.strong.learning.ui.activity.myInfo.adapter.MyCommentAdapter
import com.pelratro.strong.learning.ui.base.BaseFragment

/**
 * Hosts one page of the user's comments; type selects which list is loaded and is forwarded
 * unchanged to every request.
 */
class CommentFragment : BaseFragment<UserPublicModel>() {
    var type = 0

    //列表的adapter
    val mAdapter by lazy {
        MyCommentAdapter()
    }

    /**
     * This method initializes the data, which can be implemented in subclasses.
     * @param savedInstanceState A bundle containing the saved state information, which may be null.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
    }

    /**
     * This method initializes the view, which can be implemented in subclasses.
     * @param view The view to be initialized.
     */
    override fun initView(view: View) {
        super.initView(view)
        // Falls back to 1 only when no arguments bundle is set; newInstance always supplies the
        // type.
        type = arguments?.getInt("type") ?: 1
        requireView().findViewById<RecyclerView>(R.id.rcy_comment).apply {
            adapter = mAdapter
        }
        mAdapter.setEmptyView(R.layout.empty_layout)
        showLoading()
        // First load; load-more repeats the same call with the same type.
        viewModel.getMyComment(type)

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            viewModel.getMyComment(type)
        }
        mAdapter.setOnItemClickListener { adapter, _, i ->
            val data = mAdapter.data[i]
            val sourceType = data.sourceType
            // Skipped when the fragment is detached. sourceType 1 opens the news page, 2 the
            // course details; any other value does nothing.
            activity?.let {
                if (sourceType == 1) {
                    NewsTBSWebViewActivty.newInstance(it, "${data.sourceId}", EnumUserBehaviorType.NewsCode)
                } else if (sourceType == 2) {
                    CourseDetailsActivity.newIntance(it, data.sourceId)
                }
            }
        }
    }
    /**
     * This method returns the class of the view model that is associated with this fragment.
     * @return The class of the view model.
     */
    override fun initViewModel(): Class<UserPublicModel> {
        return UserPublicModel::class.java
    }

    /**
     * This method initializes the observers for the view model.
     */
    override fun initObserve() {
        super.initObserve()
        viewModel.myCommentData.observe(this) {
            if (it == null) return@observe
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            // The last page is reached when the page count equals the counter, which has not yet
            // been advanced for this result. Example: pages = 3 and mCurrentComment = 3, so the
            // footer shows no more data.
            if (it.pages == viewModel.mCurrentComment) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(false)
            }
            // A counter of 1 means a fresh list, so the items are replaced; later pages are
            // appended.
            if (viewModel.mCurrentComment == 1) {
                mAdapter.setNewInstance(it.records.toMutableList())
                if (it.pages == 1) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(true)
                }
            } else {
                mAdapter.addData(it.records)
            }
            // With no items at all, load-more is switched off so only the empty view remains;
            // nothing here turns it back on.
            if (mAdapter.data.size == 0) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
            }
            // Advanced only after the result is applied, so the checks above compare against the
            // page just received.
            viewModel.mCurrentComment = viewModel.mCurrentComment + 1
        }
    }
    /**
     * This method returns the layout ID for the fragment.
     * @return The layout ID for the fragment.
     */
    override fun setLayoutId(): Int {
        return R.layout.fragment_article_comment
    }

    /**
     * A companion object for the CommentFragment class.
     */
    companion object {
        fun newInstance(type: Int): CommentFragment {
            val fragment = CommentFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
