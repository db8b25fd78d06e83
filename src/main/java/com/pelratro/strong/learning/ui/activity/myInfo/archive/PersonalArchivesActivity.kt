/*
 * Lists the user's yearly archive records page by page in a refreshable list, and opens
 * ArchivesDetailActivity for the tapped record. Paging state is the model's
 * mCurrentCommentUserArchives: pull-to-refresh resets it to 1, load-more reuses it, and the
 * observer advances it after each page. The observer uses that counter to decide whether to
 * replace or append. It closes load-more once the adapter holds the reported total.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.archive

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.model.UserPublicModel
import com.pelratro.strong.learning.ui.activity.myInfo.adapter.PersonalArchivesAdapter
import com.pelratro.strong.learning.ui.base.BaseActivity

/**
 * 一人一档：个人每年的档案列表，点击进入档案详情
 */
class PersonalArchivesActivity : BaseActivity<UserPublicModel>() {

    val mAdapter by lazy { PersonalArchivesAdapter() }

    override fun getLayoutRes(): Int {
        return R.layout.activity_personal_archives
    }

    override fun initViewModel(): Class<UserPublicModel> {
        return UserPublicModel::class.java
    }

    override fun setStatus() {
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).fitsSystemWindows(true).init()
    }

    override fun initData() {
        super.initData()
        findViewById<View>(R.id.base_title_white_layout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_content_def).text = "一人一档"

        val rcyArchives = findViewById<RecyclerView>(R.id.rcy_view_personal_archives)
        rcyArchives.adapter = mAdapter
        mAdapter.setEmptyView(R.layout.empty_layout)
        // The record goes into the intent under "data", which requires its type to be Parcelable
        // or Serializable.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity(
                Intent(this, ArchivesDetailActivity::class.java)
                    .putExtra("data", mAdapter.data[position])
            )
        }

        findViewById<SmartRefreshLayout>(R.id.refreshLayout_personal_archives).run {
            setOnRefreshListener {
                // Resetting the counter to 1 makes the observer replace the list instead of
                // appending.
                viewModel.mCurrentCommentUserArchives = 1
                viewModel.getUserArchives()
            }
            setOnLoadMoreListener {
                // Load-more asks for the page the counter already points at, because the observer
                // advanced it after the last page.
                viewModel.getUserArchives()
            }
        }
        showLoading()
        viewModel.getUserArchives()
    }

    override fun initObserve() {
        super.initObserve()
        viewModel.userArchivesData.observe(this, Observer {
            closeLoading()
            val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout_personal_archives)
            // Both spinners are stopped on every answer, even a null one, so neither stays stuck.
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
            if (it == null) return@Observer
            // Page 1 replaces the list, later pages append.
            if (viewModel.mCurrentCommentUserArchives == 1) {
                mAdapter.setNewInstance(it.records.toMutableList())
            } else {
                mAdapter.addData(it.records)
            }
            // Example: with pages of 10 and total 25, load-more stays open after 10 and 20 rows
            // and closes at 25.
            if (mAdapter.data.size >= it.total) {
                refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                // Reopens load-more after a refresh brings the list below total again.
                refreshLayout.setNoMoreData(false)
            }
            // Advanced after either replace or append, so the next request fetches the following
            // page.
            viewModel.mCurrentCommentUserArchives++
        })
    }
}
