/*
 * Builds the training tab: a header of three category shortcuts above two sections, plans now in
 * learning followed by plans waiting to be learned. A refresh asks the view model for current
 * plans, and the observer for that result then asks for waiting plans, so the waiting section is
 * appended after the current one. Each section keeps at most five plans under a title row copied
 * from its first plan. Event bus messages after a login or an added plan rerun the same load, and
 * a comment event raises the comment count on the matching plan.
 */
package com.pelratro.strong.learning.ui.fragment.training

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.pelratro.strong.learning.MainActivity
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.eventbus.BindEventBus
import com.pelratro.strong.learning.model.TrainingModel
import com.pelratro.strong.learning.ui.activity.TrainingPlanListActivity
import com.pelratro.strong.learning.ui.activity.classtraining.CourseDetailsActivity
import com.pelratro.strong.learning.ui.activity.classtraining.TrainingClassActivity
import com.pelratro.strong.learning.ui.base.BaseFragment
import com.pelratro.strong.learning.ui.entity.AddTrainPlanSuccess
import com.pelratro.strong.learning.ui.entity.RecordsTrainPlan
import com.pelratro.strong.learning.ui.entity.TraingCommentsSuccess
import com.pelratro.strong.learning.ui.entity.UserLoginEntity
import com.pelratro.strong.learning.widget.RecyclerDecoration
import java.text.NumberFormat
import kotlinx.android.synthetic.main.fragment_training.*
import kotlinx.android.synthetic.main.head_training.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.dp2px

@BindEventBus
class TrainingFragment : BaseFragment<TrainingModel>() {
    override fun setLayoutId(): Int {
        return R.layout.fragment_training
    }

    override fun initViewModel(): Class<TrainingModel> {
        return TrainingModel::class.java
    }

    /**
     * The adapter must exist before the refresh starts, because both observers write to it.
     * autoRefresh starts the first load through the refresh listener set in initListener. Load
     * more is switched off because each section is cut to five items, with the rest reached
     * through the more button.
     */
    override fun initData(savedInstanceState: Bundle?) {
        initAdapter()
        animation = AnimationUtils.loadAnimation(
                context,
                R.anim.anim_search_narrow
        )
        initListener()
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.autoRefresh()
    }

    var nf: NumberFormat = NumberFormat.getInstance()
    private var animation: Animation? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventTraingCommentsSuccess(entity: TraingCommentsSuccess) {
        try {
            // The event can arrive before initData has built the adapter, so the lateinit field is
            // checked first.
            if (this::trainingAdapter.isInitialized) {
                // The title row is a copy of its section's first plan and keeps that plan's id. A
                // match on that plan therefore raises the count on the title row as well.
                trainingAdapter.data.withIndex().forEach {
                    if (it.value.id == entity.trainId) {
                        it.value.commentCount += 1
                    }
                }
                trainingAdapter.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            Log.e("TrainingFragment", e.message + "课程计划评论成功刷新评论数量")
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addStudRecordSuccess(data: AddTrainPlanSuccess) {
        viewModel.getNowTrainPlanByUser()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBus(entity: UserLoginEntity) {
        viewModel.getNowTrainPlanByUser()
    }

    override fun initObserve() {
        super.initObserve()
        viewModel.trainPlanLiveData.observe(this) {
            // With no current plans the list is emptied, but waiting plans are still requested so
            // that section can show on its own.
            if (it == null || it.records == null) {
                trainingAdapter.data.clear()
                trainingAdapter.setNewInstance(mutableListOf())
                viewModel.getWaitTrainPlanByUser()
                return@observe
            }
            it.records?.let { list ->
                val labType = resources.getString(R.string.recently_in_learning)
                // State 1 marks the current section; the waiting section below uses 2.
                val newList = channgeData(labType, 1, list)
                trainingAdapter.setNewInstance(newList as MutableList<RecordsTrainPlan>?)
                viewModel.getWaitTrainPlanByUser()

            }
        }
        viewModel.waitTrainPlanLiveData.observe(this) {
            // The refresh indicator is closed only here, after the second of the two chained
            // requests has answered.
            refreshLayout.finishRefresh()
            if (it == null) {
                return@observe
            }
            it.records?.let { list ->
                val labType = resources.getString(R.string.wait_learn)
                val newList = channgeData(labType, 2, list)
                // Appends to whatever the current-plan observer set, so the waiting section
                // follows the current one.
                trainingAdapter.addData(newList as MutableList<RecordsTrainPlan>)
                trainingAdapter.notifyDataSetChanged()
            }
        }

        viewModel.coursePlanDetailLiveData.observe(this) {
            // The emitted value is not read; the id comes from trainingId, set by the item click
            // just before the request.
            CourseDetailsActivity.newIntance(activity as Activity, trainingId)
        }
    }

    var trainingId: Long = 0L

    /**
     * Marks every plan as an item row (viewType 2) with state i, keeps the first five, and puts a
     * title row at index 0. For 7 plans, the first 5 are kept, the title gets hasMore = true, and
     * 6 rows are returned. For 3 plans, 4 rows come back with hasMore left as copied. An empty
     * list returns empty, with no title row.
     */
    private fun channgeData(
            labType: String,
            i: Int,
            it: MutableList<RecordsTrainPlan>
    ): List<RecordsTrainPlan> {
        it.forEach { t ->
            t.viewType = 2
            t.state = i
        }
        val nList = if (it.size > 5) it.subList(0, 5) else it
        if (nList.size > 0) {
            val plan = nList[0].copy()
            // 判断列表总数是否大于5 显示更多
            if (it.size > 5) {
                plan.hasMore = true
            }
            plan.title = labType
            plan.viewType = 1
            plan.lableType = i
            nList.add(0, plan)
        }
        return nList
    }

    private fun initListener() {
        refreshLayout.setOnRefreshListener {
            viewModel.getNowTrainPlanByUser()
        }
    }


    /**
     * Set in initAdapter; the event handler checks isInitialized, while the observers assume
     * initData already ran.
     */
    private lateinit var trainingAdapter: TrainingAdapter
    private fun initAdapter() {
        trainingAdapter = TrainingAdapter(activity as MainActivity)
        rcy_view.adapter = trainingAdapter
        trainingAdapter.headerWithEmptyEnable = true
        trainingAdapter.setEmptyView(R.layout.empty_layout_wrap)
        val headView = LayoutInflater.from(context).inflate(R.layout.head_training, null)
        rcy_view.addItemDecoration(RecyclerDecoration(rcy_view, 60f.dp2px()))
        trainingAdapter.addHeaderView(headView)
        initHeadView(headView)

        headView.iv_course_class.setOnClickListener {
            val intent = Intent(mActivity, TrainingClassActivity::class.java)
            intent.putExtra("type", 1)
            startActivity(intent)
        }
        headView.iv_special_class.setOnClickListener {
            val intent = Intent(mActivity, TrainingClassActivity::class.java)
            intent.putExtra("type", 2)
            startActivity(intent)
        }
        headView.iv_other_class.setOnClickListener {
            val intent = Intent(mActivity, TrainingClassActivity::class.java)
            intent.putExtra("type", 3)
            startActivity(intent)
        }


        // Only item rows (viewType 2) load details; taps on title rows do nothing. The id is kept
        // for the coursePlanDetailLiveData observer, which opens the detail screen.
        trainingAdapter.setOnItemClickListener { adapter, view, position ->
            val trainPlan = trainingAdapter.data[position]
            if (!isFastDoubleClick() && trainPlan.viewType == 2) {
                trainingId = trainPlan.id
                viewModel.getTrainPlanDetail(trainPlan.id)
            }
        }

        // The more button sits on a title row, whose lableType (1 current, 2 waiting) is passed as
        // the state for the full list screen.
        trainingAdapter.setOnItemChildClickListener { adapter, view, position ->
            val data = trainingAdapter.data[position]
            if (!isFastDoubleClick() && view.id == R.id.tv_more) {
                val intent = Intent(context, TrainingPlanListActivity::class.java)
                intent.putExtra("state", data.lableType)
                startActivity(intent)
            }
        }

    }

    /**
     * Each of the three header images opens TrainingClassActivity with type 1, 2 or 3. Setting a
     * listener again replaces the one set before.
     */
    private fun initHeadView(headView: View) {
        headView.iv_course_class.setOnClickListener {
            val intent = Intent(mActivity, TrainingClassActivity::class.java)
            intent.putExtra("type", 1)
            startActivity(intent)
        }
        headView.iv_special_class.setOnClickListener {
            val intent = Intent(mActivity, TrainingClassActivity::class.java)
            intent.putExtra("type", 2)
            startActivity(intent)
        }
        headView.iv_other_class.setOnClickListener {
            val intent = Intent(mActivity, TrainingClassActivity::class.java)
            intent.putExtra("type", 3)
            startActivity(intent)
        }
    }

    companion object {
        fun newInstance(): TrainingFragment {
            return TrainingFragment()
        }
    }
}
