/*
 * Shows the user's exam history for a chosen date range, loaded page by page from UserPublicModel
 * into a list that only supports load-more. initView sets the earliest selectable day and builds
 * both pickers, which also set the default range of the last 30 days up to today. It then shows
 * the range label and requests the first page; tapping the label opens the start picker, which
 * chains to the end picker. The examHistoryLiveData observer uses viewModel.mCurrentExam as a page
 * counter. A new range resets it to 1, and each non-null result increments it, so a value of 2
 * means the first page just arrived and replaces the list.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.archive

import android.content.Context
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
import com.pelratro.strong.learning.ui.activity.myInfo.adapter.ArchiveExamAdapter
import com.pelratro.strong.learning.ui.base.BaseFragment
import com.pelratro.strong.learning.ui.entity.ExamHistory
import com.pelratro.strong.learning.utils.TimeUtil
import java.util.Calendar
import java.util.Date

class AhExamFragment : BaseFragment<UserPublicModel>() {
    private val mAdapter: ArchiveExamAdapter by lazy { ArchiveExamAdapter() }
    override fun initViewModel(): Class<UserPublicModel> = UserPublicModel::class.java

    override fun initView(view: View) {

        // These three calls fix the earliest selectable day in mCalendar; they must run before the
        // pickers are built, because both pass mCalendar to setRangDate.
        mCalendar.set(Calendar.YEAR, 2020)
        mCalendar.set(Calendar.MONTH, 0)
        mCalendar.set(Calendar.DATE, 1)

        initAdapter()
        createEndTimePicker()
        createStartTimePicker()
        // Both strings were just filled by the picker builders in YMD format, start 30 days before
        // today and end today.
        requireView().findViewById<TextView>(R.id.archive_time).text =
            "${startTime}至${endTime}"
        viewModel.getExamHistory(startTime, endTime)
        requireView().findViewById<TextView>(R.id.archive_time).setOnClickListener {
            startTimePicker?.show()
        }
    }

    override fun initObserve() {
        super.initObserve()
        viewModel.examHistoryLiveData.observe(this, object : Observer<ExamHistory?> {
            override fun onChanged(history: ExamHistory?) {
                // Runs for every result, null or not, so the load-more indicator always stops.
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                if (history == null) {
                    // A null result empties the list only when it answered the first request of a
                    // range (counter still 1); a null later page leaves loaded rows in place.
                    if (viewModel.mCurrentExam == 1) {
                        mAdapter.data.clear()
                        mAdapter.notifyDataSetChanged()
                    }
                    return
                } else {
                    requireView().findViewById<TextView>(R.id.tv_sum_courseware).text =
                        getString(R.string.sun_exam, history.examNum.toString())
                    // Incremented before the checks below, so after the first page of a range it
                    // reads 2.
                    viewModel.mCurrentExam++
                    if (history.examPlanPage.records.size < 10) {
                        // Fewer than 10 records is taken as the last page, e.g. 7 records stops
                        // load-more. Exactly 10 re-enables it, so a range holding exactly 10 exams
                        // causes one more request.
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            .finishLoadMoreWithNoMoreData()
                    } else {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(
                            false
                        )
                    }
                    // Counter 2 means a first page, which replaces the list; every later page is
                    // appended.
                    if (viewModel.mCurrentExam == 2) {
                        mAdapter.setNewInstance(history.examPlanPage.records.toMutableList())
                    } else {
                        mAdapter.addData(history.examPlanPage.records)

                    }
                }
            }
        })
    }

    private fun initAdapter() {
        // Pull-to-refresh is off; only load-more asks for further pages, always with the current
        // startTime and endTime.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            viewModel.getExamHistory(startTime, endTime)
        }
        requireView().findViewById<RecyclerView>(R.id.mistake_Rlv).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.mistake_Rlv).adapter = mAdapter
        mAdapter.setEmptyView(R.layout.empty_layout)
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_ah_training
    }


    /**
     * 刚加载默认时间
     */
    var endTime: String = ""
    var startTime: String = ""
    var endTimeYMDHMS: String = ""
    var startTimeYMDHMS: String = ""
    /**
     * Holds the start picked in the start picker until an end is confirmed; only the end picker's
     * listener copies it into startTime.
     */
    private var pendingStartTime: String = ""
    private var pendingStartTimeYMDHMS: String = ""

    val mContext: Context? by lazy { context }
    var startTimePicker: TimePickerView? = null
    var endTimePicker: TimePickerView? = null
    val mCalendar: Calendar = Calendar.getInstance()


    private fun createEndTimePicker() {
        //当前日期
        endTime = TimeUtil.dateToString(Calendar.getInstance().time, TimeUtil.fromatTypeYMD)
        endTimeYMDHMS =
            TimeUtil.dateToString(Calendar.getInstance().time, TimeUtil.fromatTypeYMDHMS)
        //控制时间范围
        endTimePicker = TimePickerBuilder(context, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                // The pending start is committed together with the chosen end, so the label and
                // the query always use a pair picked in one pass.
                startTime = pendingStartTime
                startTimeYMDHMS = pendingStartTimeYMDHMS
                endTime = TimeUtil.dateToString(date, TimeUtil.fromatTypeYMD)
                endTimeYMDHMS = TimeUtil.dateToString(date, TimeUtil.fromatTypeYMDHMS)
                requireView().findViewById<TextView>(R.id.archive_time).text =
                    "${startTime}至${endTime}"
                // Resetting the counter makes the next result count as a first page, replacing
                // rows from the previous range.
                viewModel.mCurrentExam = 1
                viewModel.getExamHistory(startTime, endTime)
            }
        }).apply {
            setTitleText("选取结束时间")
            setDate(Calendar.getInstance())
            // Selection is limited from mCalendar's day up to now, and the picker opens on today.
            setRangDate(mCalendar, Calendar.getInstance())
        }.build()
    }


    private fun createStartTimePicker() {
        //当前日期
        val selectData: Calendar = Calendar.getInstance()
        // The default start is 30 days before today; it also becomes the start picker's initial
        // selection.
        selectData.add(Calendar.DATE, -30)

        startTime = TimeUtil.dateToString(selectData.time, TimeUtil.fromatTypeYMD)
        startTimeYMDHMS = TimeUtil.dateToString(selectData.time, TimeUtil.fromatTypeYMDHMS)

        // The start picker is built only with a non-null context; otherwise startTimePicker stays
        // null and tapping the label does nothing.
        context?.let { ctx ->
            startTimePicker = TimePickerBuilder(context, object : OnTimeSelectListener {
                // Picking a start only holds it and opens the end picker. The start, the label and
                // the query change only after an end is picked, so cancelling discards the new
                // start without reloading.
                override fun onTimeSelect(date: Date?, v: View?) {
                    // The end picker is opened only from here, so a pending start is always set
                    // before its listener reads it.
                    pendingStartTime = TimeUtil.dateToString(date, TimeUtil.fromatTypeYMD)
                    pendingStartTimeYMDHMS = TimeUtil.dateToString(date, TimeUtil.fromatTypeYMDHMS)
                    endTimePicker?.show()
                }
            }).apply {
                setTitleText("选取开始时间")
                setDate(selectData)
                setRangDate(
                    mCalendar,
                    Calendar.getInstance()
                )
                setTitleSize(17)
                setSubCalSize(14)
                setTitleColor(ContextCompat.getColor(ctx, R.color.c_1A1E24))
                setSubmitColor(ContextCompat.getColor(ctx, R.color.c_5050DE))
                setCancelColor(ContextCompat.getColor(ctx, R.color.c_5050DE))
            }.build()
        }
    }

}
