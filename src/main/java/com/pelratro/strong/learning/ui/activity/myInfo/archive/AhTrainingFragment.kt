/*
 * Shows the signed-in user's training records for a date range as a paged list, with a
 * picker-driven filter and load-more paging. Two chained time pickers collect the range: picking a
 * start date only opens the end picker, and confirming the end commits both dates and restarts the
 * query from the first page. Each result from the view model's training LiveData either replaces
 * or extends the adapter, depending on the page counter held in the view model.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.archive

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.model.UserPublicModel
import com.pelratro.strong.learning.ui.activity.myInfo.adapter.ArchiveTrainingAdapter
import com.pelratro.strong.learning.ui.base.BaseFragment
import com.pelratro.strong.learning.ui.entity.MistakesEntity
import com.pelratro.strong.learning.ui.entity.TrainingTestList
import com.pelratro.strong.learning.utils.TimeUtil
import java.util.Calendar

/**
 *   describe: 教培档案-教培
 */
class AhTrainingFragment : BaseFragment<UserPublicModel>() {

    /**
     * Created on first use inside initAdapter, which binds it to the list and gives it the
     * empty-state layout.
     */
    private val mAdapter: ArchiveTrainingAdapter by lazy { ArchiveTrainingAdapter() }
    val listData:MutableList<MistakesEntity> = mutableListOf()
    //开始时间选择器
    var startTimePicker:TimePickerView? = null
    //结束时间选择器
    var endTimePicker:TimePickerView? = null
    /**
     * Earliest selectable date for both pickers: its year, month and day become 1 January 2020 in
     * initView, while the time of day stays at creation time.
     */
    val mCalendar = Calendar.getInstance()
    val mContext by lazy {context}
    /**
     * The YMD strings are shown in the archive_time label; the YMDHMS forms of the same dates are
     * what getMyTrainStaffPage receives.
     */
    var startTime = ""
    var endTime = ""
    var startTimeYMDHMS = ""
    var endTimeYMDHMS = ""
    /**
     * Start date picked but not yet confirmed; it is copied into startTime only when an end date
     * is chosen, so cancelling the end picker leaves the active range unchanged.
     */
    private var pendingStartTime = ""
    private var pendingStartTimeYMDHMS = ""
    override fun initViewModel(): Class<UserPublicModel> {
        return UserPublicModel::class.java
    }

    override fun initView(view: View) {
        // The picker builders must run before the label is set and the first request is sent,
        // because they fill in the default startTime and endTime.
        mCalendar[Calendar.YEAR] = 2020
        mCalendar[Calendar.MONTH] = 0
        mCalendar[Calendar.DAY_OF_MONTH] = 1
        initAdapter()
        createStartTimePicker()
        createEndTimePicker()
        requireView().findViewById<TextView>(R.id.archive_time).text =
            "${startTime}至$endTime"
        viewModel.getMyTrainStaffPage(startTimeYMDHMS,endTimeYMDHMS)
    }

    override fun initObserve() {
        super.initObserve()
        // Handles every page result, from the first load, from load-more and from a new date range
        // alike.
        viewModel.trainingTestListLiveData.observe(this, Observer<TrainingTestList?> {
            //结束加载更多
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            // A null result empties the list only when it answers the first page; on a later page
            // the rows already loaded are kept.
            if (it == null) {
                if (viewModel.mCurrentTrainStaff == 1) {
                    mAdapter.data.clear()
                    mAdapter.notifyDataSetChanged()
                }
                return@Observer
            }
            requireView().findViewById<TextView>(R.id.tv_sum_courseware).text = getString(R.string.sun_corseware,it.sum.toString())

            // After a first-page result the counter goes from 1 to 2, which the check below uses
            // to tell a fresh list from an appended page.
            viewModel.mCurrentTrainStaff = viewModel.mCurrentTrainStaff+1

            // Pages are treated as ten records long, so a page of 0 to 9 records ends paging, and
            // exactly 10 keeps load-more enabled.
            if (it.iPage.records.size <10){
                //完成加载并标记没有更多数据
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
            }else{
                //是否全部加载完毕
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(false)
            }
            if (viewModel.mCurrentTrainStaff == 2){
                mAdapter.setNewInstance(it.iPage.records.toMutableList())
            }else{
                mAdapter.addData(it.iPage.records)
            }

        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
    }
    private fun initAdapter() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        // Load-more reuses the committed range, so it fetches the next page of the same query.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            viewModel.getMyTrainStaffPage(startTimeYMDHMS,endTimeYMDHMS)
        }
        requireView().findViewById<RecyclerView>(R.id.mistake_Rlv).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.mistake_Rlv).adapter = mAdapter
        mAdapter.setEmptyView(R.layout.empty_layout)
        // Tapping the range label starts the chain at the start picker; if context was null when
        // the pickers were built, the tap does nothing.
        requireView().findViewById<TextView>(R.id.archive_time).setOnClickListener {
            startTimePicker?.show()
        }
    }

    /**
     * Sets the default end to now in both formats, then builds the picker whose confirmation
     * applies the whole new range.
     */
    private fun createEndTimePicker() {
        //默认选中当前时间
        endTime = TimeUtil.dateToString(Calendar.getInstance().time,TimeUtil.fromatTypeYMD)
        endTimeYMDHMS = TimeUtil.dateToString(Calendar.getInstance().time,TimeUtil.fromatTypeYMDHMS)
        //结束时间
        endTimePicker = TimePickerBuilder(context, OnTimeSelectListener { date, v ->
            endTime = TimeUtil.dateToString(date, TimeUtil.fromatTypeYMD)
            endTimeYMDHMS = TimeUtil.dateToString(date,TimeUtil.fromatTypeYMDHMS)
            // Commits the pending start together with the new end, so the label and the query
            // always change as a pair.
            startTime = pendingStartTime
            startTimeYMDHMS = pendingStartTimeYMDHMS
            requireView().findViewById<TextView>(R.id.archive_time).text =
                "${startTime}至$endTime"
            // Resetting the counter to 1 makes the next result replace the list instead of being
            // appended to the old range's rows.
            viewModel.mCurrentTrainStaff = 1
            viewModel.getMyTrainStaffPage(startTimeYMDHMS,endTimeYMDHMS)
        })
            .setTitleText("选取结束时间")
            .setDate(Calendar.getInstance())
            .setRangDate(mCalendar,Calendar.getInstance())
            .build()
    }


    private fun createStartTimePicker() {
        val calendar = Calendar.getInstance()
        // Default start is 30 days before now, e.g. now 31 March gives 1 March, and the picker
        // opens on that day.
        calendar.add(Calendar.DATE, -30)
        startTime = TimeUtil.dateToString(calendar.time,TimeUtil.fromatTypeYMD)
        startTimeYMDHMS = TimeUtil.dateToString(calendar.time,TimeUtil.fromatTypeYMDHMS)
        context?.let {
            startTimePicker = TimePickerBuilder(
                context,
                OnTimeSelectListener { date, v ->
                    pendingStartTime = TimeUtil.dateToString(date, TimeUtil.fromatTypeYMD)
                    pendingStartTimeYMDHMS = TimeUtil.dateToString(date, TimeUtil.fromatTypeYMDHMS)

                    // Choosing a start date does not query; it only moves the user on to the end
                    // picker.
                    endTimePicker?.show()

                })
                .setTitleText("选取开始时间")
                .setDate(calendar)
                .setRangDate(mCalendar, Calendar.getInstance())
                .setTitleSize(17)
                .setSubCalSize(14)


                .setTitleColor(ContextCompat.getColor(it, R.color.c_1A1E24))
                .setSubmitColor(ContextCompat.getColor(it, R.color.c_5050DE))
                .setCancelColor(ContextCompat.getColor(it, R.color.c_5050DE))

                .build()
        }
    }

    /**
     * 获取布局ID
     */
    override fun setLayoutId(): Int {
        return R.layout.fragment_ah_training
    }

}
