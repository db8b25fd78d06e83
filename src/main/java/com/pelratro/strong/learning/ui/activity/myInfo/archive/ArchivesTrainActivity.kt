/*
 * Shows a paged list of training archive records for one employee, with a header holding that
 * employee's details and a title taken from the launching intent. initData reads the intent
 * extras, asks UserPublicModel for the first page with getArchivesTran, and wires the adapter,
 * item clicks and load-more. Every response arrives through archivesTrainData in initObserve,
 * which decides from mCurrentArchivesTran whether to replace or append, then increments that
 * counter. Load-more calls getArchivesTran again with the same two ids.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.archive

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.model.UserPublicModel
import com.pelratro.strong.learning.ui.activity.myInfo.adapter.ArchivesTrainAdapter
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.ui.entity.EmployeeRespVo
import com.pelratro.strong.learning.widget.LableTitleView
import com.pelratro.strong.learning.widget.UserDetailsView

class ArchivesTrainActivity : BaseActivity<UserPublicModel>() {

    val mAdapter by lazy { ArchivesTrainAdapter() }

    /**
     * Inflated once without a parent, so the same view is both added as the adapter header and
     * searched below for the user details and label views.
     */
    val headArchivesTrain by lazy {
        LayoutInflater.from(this).inflate(R.layout.head_archives_train, null)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_archives_train
    }

    override fun initViewModel(): Class<UserPublicModel> {
        return UserPublicModel::class.java
    }

    override fun setStatus() {
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).fitsSystemWindows(true).init();
    }

    override fun initData() {
        super.initData()

        val title = findViewById<View>(R.id.base_title_white_layout)
        title.visibility = View.VISIBLE

        // Missing extras default to 0L, and both ids are reused unchanged by the load-more
        // request.
        val trainPropsId = intent.getLongExtra("trainPropsId", 0L)
        val id = intent.getLongExtra("id", 0L)
        val title1 = intent.getStringExtra("title")
        val data = intent.getSerializableExtra("data") as EmployeeRespVo?


        showLoading()
        viewModel.getArchivesTran(trainPropsId, id)

        val rcyAcadamy = findViewById<RecyclerView>(R.id.rcy_view_train_archives)
        rcyAcadamy.adapter = mAdapter

        mAdapter.setEmptyView(R.layout.empty_layout)
        // Keeps the header visible while the empty layout is shown, so the user details still
        // appear when there are no records.
        mAdapter.headerWithEmptyEnable = true
        mAdapter.addHeaderView(headArchivesTrain)

        if (data != null) {
            headArchivesTrain.findViewById<UserDetailsView>(R.id.user_detais_view_train).setUserDetail(data)
        }
        if (title1 != null) {
            val tvTitle = findViewById<TextView>(R.id.title_content_def)
            tvTitle.text = title1
            headArchivesTrain.findViewById<LableTitleView>(R.id.tv_lable_train).setText(title1)
        }

        // Passes the same employee object on and uses the clicked record's trainId, not the "id"
        // extra.
        mAdapter.setOnItemClickListener { adapter, itemView, position ->
            val recordArchivesTrain = mAdapter.data[position]
            startActivity(
                Intent(this, ArchivesTrainDetailActivity::class.java)
                    .putExtra("data", data)
                    .putExtra("id", recordArchivesTrain.trainId)
            )
        }

        findViewById<SmartRefreshLayout>(R.id.refreshLayout_archives_train).run {
            setOnLoadMoreListener {
                viewModel.getArchivesTran(trainPropsId, id)
            }
        }
    }

    override fun initObserve() {
        super.initObserve()
        viewModel.archivesTrainData.observe(this, Observer {
            // Null values are skipped, leaving the adapter, the refresh state and the counter
            // untouched.
            if (it == null) return@Observer
            findViewById<SmartRefreshLayout>(R.id.refreshLayout_archives_train).finishLoadMore()
            // A counter of 1 means the first handled response, which replaces the list; every
            // later one is appended.
            if (viewModel.mCurrentArchivesTran == 1) {
                mAdapter.setNewInstance(it.records.toMutableList())
            } else {
                mAdapter.addData(it.records)
            }
            // With total 25 and responses of 10, 10 and 5 records, the size reaches 25 on the
            // third and load-more is closed.
            if (mAdapter.data.size == it.total) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout_archives_train).finishLoadMoreWithNoMoreData()
            }
            viewModel.mCurrentArchivesTran++
        })
    }

}
