/*
 * Shows a paged list of the user's training plans, either the current ones or the waiting ones,
 * picked by the "state" extra. initData chooses the view-model call and title and wires
 * pull-to-refresh, load-more and item taps. initObserve consumes each page by replacing the list
 * on page 1 and appending otherwise, then advancing the view model's page counter. A tapped row
 * asks for plan details, and the detail response opens CourseDetailsActivity. EventBus
 * comment-success events bump the comment count on the matching row.
 */
package com.pelratro.strong.learning.ui.activity

import android.util.Log
import com.gyf.immersionbar.ImmersionBar
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.eventbus.BindEventBus
import com.pelratro.strong.learning.model.TrainingModel
import com.pelratro.strong.learning.ui.activity.classtraining.CourseDetailsActivity
import com.pelratro.strong.learning.ui.adapter.TrainingPlanAdapter
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.ui.entity.TraingCommentsSuccess
import kotlinx.android.synthetic.main.activity_training_plan_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *   Description: 培训计划列表
 */
@BindEventBus
class TrainingPlanListActivity : BaseActivity<TrainingModel>() {

    override fun getLayoutRes(): Int = R.layout.activity_training_plan_list

    override fun initViewModel(): Class<TrainingModel> {
        return TrainingModel::class.java
    }

    val mAdapter by lazy { TrainingPlanAdapter() }
    /**
     * 1 means current plans and any other value means waiting plans; the value is also copied onto
     * every loaded record.
     */
    var state = 1
    /**
     * Id of the last tapped row, because the detail observer opens the details screen with this
     * field and ignores its payload.
     */
    var trainingId = 0L

    /**
     * Delivered on the main thread because the handler changes adapter rows and notifies the
     * RecyclerView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventTraingCommentsSuccess(entity: TraingCommentsSuccess) {
        try {
            // Scans every row rather than stopping at the first match, so rows sharing the id are
            // each incremented and redrawn.
            mAdapter.data.forEachIndexed { index, it ->
                if (it.id == entity.trainId) {
                    it.commentCount++
                    mAdapter.notifyItemChanged(index)
                }
            }
        } catch (e: Exception) {
            Log.e(mTAG, e.message + "课程计划评论成功刷新评论数量")
        }
    }

    override fun setStatus() {
        super.setStatus()
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true).init()
    }

    override fun onRestart() {
        super.onRestart()
        // Coming back from another screen triggers the refresh listener below, which reloads from
        // page 1 so counts shown here are current.
        refreshLayout.autoRefresh()
    }

    override fun initData() {
        super.initData()
        // A missing extra defaults to 1, the current-plan list.
        state = intent.getIntExtra("state", 1)
        if (state == 1){
            viewModel.getNowTrainPlanByUser()
            tv_title.text = resources.getString(R.string.recently_in_learning)
        }else{
            tv_title.text = resources.getString(R.string.wait_learn)
            viewModel.getWaitTrainPlanByUser()
        }

        iv_back.setOnClickListener {
            finish()
        }
        rcy_view.adapter = mAdapter
        mAdapter.setEmptyView(R.layout.empty_layout)
        refreshLayout.setOnRefreshListener {
            if (state == 1){
                // Resetting the counter to 1 makes the observer replace the list instead of
                // appending.
                viewModel.mCurrentNowTrainPlan = 1
                viewModel.getNowTrainPlanByUser()
            }else{
                viewModel.mCurrenttWaitTrainPlan = 1
                viewModel.getWaitTrainPlanByUser()
            }
        }
        // Load-more leaves the counter as the last observer call set it, so the next page is
        // requested.
        refreshLayout.setOnLoadMoreListener {
            if (state == 1){
                viewModel.getNowTrainPlanByUser()
            }else{
                viewModel.getWaitTrainPlanByUser()
            }
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mAdapter.data[position]
            // The guard drops rapid repeat taps so one tap sends only one detail request.
            if (!isFastDoubleClick()){
                trainingId = item.id
                viewModel.getTrainPlanDetail(item.id)
            }
        }

    }

    override fun initObserve() {
        super.initObserve()
        viewModel.trainPlanLiveData.observe(this, androidx.lifecycle.Observer {
            // Both indicators are stopped before the null check so the spinner ends even when a
            // response has no records.
            refreshLayout.finishLoadMore()
            refreshLayout.finishRefresh()
            if (it?.records == null) return@Observer
            // A page shorter than 10 is taken as the last one: 7 records disables load-more, while
            // 10 turns it back on.
            if (it.records.size < 10) {
                refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                refreshLayout.setNoMoreData(false)
            }
            it.records.forEach {
                it.state = state
            }
            // After a refresh the counter is 1, so the list is replaced and the counter becomes 2;
            // the next load-more then appends.
            if (viewModel.mCurrentNowTrainPlan == 1) {
                mAdapter.setNewInstance(it.records)
            } else {
                mAdapter.addData(it.records)
            }
            viewModel.mCurrentNowTrainPlan++

        })

        viewModel.waitTrainPlanLiveData.observe(this, androidx.lifecycle.Observer {
            refreshLayout.finishLoadMore()
            refreshLayout.finishRefresh()
            if (it?.records == null) return@Observer
            it.records.forEach {
                it.state = state
            }
            if (it.records.size < 10) {
                refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                refreshLayout.setNoMoreData(false)
            }
            // Same replace-or-append rule as above, driven by the waiting-plan counter.
            if (viewModel.mCurrenttWaitTrainPlan == 1) {
                mAdapter.setNewInstance(it.records)
            } else {
                mAdapter.addData(it.records)
            }
            viewModel.mCurrenttWaitTrainPlan++

        })
        viewModel.coursePlanDetailLiveData.observe(this, androidx.lifecycle.Observer {
            // Opens the details screen for the id saved when the row was tapped.
            CourseDetailsActivity.newIntance(this,trainingId)
        })
    }


}
