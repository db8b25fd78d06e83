/*
 * Shows a paged list of exam plans under a header of shortcut buttons, reloading it on login,
 * refresh and exam events. requestData asks ExaminationModel for a list page and for any exam in
 * progress. The observers then call showData, which replaces or appends adapter rows, or open a
 * dialog that resumes the running exam in a web page. The fields current, isRefresh and
 * isRefreshing decide whether a result replaces or extends the list. requestState closes the
 * refresh indicators and, after a failed load-more, steps the page back.
 */
package com.pelratro.strong.learning.ui.fragment.examination

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelratro.strong.learning.MainActivity
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.common.EnumSignInExam
import com.pelratro.strong.learning.common.EnumSignInStatusExam
import com.pelratro.strong.learning.dialog.BaseDialog
import com.pelratro.strong.learning.eventbus.BindEventBus
import com.pelratro.strong.learning.eventbus.EvenBusExamEntity
import com.pelratro.strong.learning.network.ServiceCreator
import com.pelratro.strong.learning.network.exception.ErrorData
import com.pelratro.strong.learning.ui.activity.AnswerActivity
import com.pelratro.strong.learning.ui.activity.AnswerWebViewActivity
import com.pelratro.strong.learning.ui.activity.exam.ExamActivity
import com.pelratro.strong.learning.ui.activity.exam.StatisticsActivity
import com.pelratro.strong.learning.ui.activity.exampractice.PracticeActivity
import com.pelratro.strong.learning.ui.base.BaseFragment
import com.pelratro.strong.learning.ui.base.ExamRefest
import com.pelratro.strong.learning.ui.entity.UserLoginEntity
import com.pelratro.strong.learning.utils.ActivitySkipUtils
import com.pelratro.strong.learning.utils.KVUtils
import kotlinx.android.synthetic.main.fragment_examination.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindEventBus
//考试界面
class ExaminationFragment : BaseFragment<ExaminationModel>() {
    /**
     * Passed unchanged on every list request.
     */
    val examType = 0 //考试类型

    /**
     * Set only by refreshData and cleared only in requestState; while true, taps on item buttons
     * are ignored.
     */
    var isRefreshing = false

    private val mAdapter by lazy { ExaminationAdapter() }

    companion object {
        fun newInstance(): ExaminationFragment {
            return ExaminationFragment().apply {

            }
        }
    }

    /**
     * Page index starting at 1: reset to 1 by refreshData, raised before each load-more, and
     * lowered again when a load-more fails.
     */
    var current = 1
    var pageSize = 15
    /**
     * True means the next result replaces the list; false means it is appended.
     */
    var isRefresh = true

    /**
     * Calls requestData without resetting current or isRefresh, so it reloads whichever page
     * current points at.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBus(entity: UserLoginEntity) {
        requestData()
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_examination
    }

    override fun initViewModel(): Class<ExaminationModel> {
        return ExaminationModel::class.java
    }

    override fun initObserve() {
        super.initObserve()
        viewModel.examinaListData.observe(
            viewLifecycleOwner
        ) { showData() }

        // A record id above 0 means an exam is in progress. The dialog cannot be dismissed by back
        // or an outside tap, and confirm opens the exam page with the id and the stored token.
        viewModel.duringRecord.observe(viewLifecycleOwner){ record ->
            if(record.id>0){
                context?.let { context ->
                    val dialog = BaseDialog(context,R.layout.dialog_exam_layout)
                    dialog.setCancelClickListener(R.id.cancel)
                    dialog.setOnClickListener(R.id.confirm,View.OnClickListener {
                        var url = ServiceCreator.BASE_H5 +"examPaper?id=" + record.id +"&token=" + KVUtils.getData("token","")
                        AnswerWebViewActivity.toActivity(context,url,record.title,true,record.id)
                        dialog.dismiss()
                    })
                    dialog.setCancelable(false)
                    dialog.show()
                }
            }
        }
    }

    override fun requestState(error: ErrorData) {
        super.requestState(error)
        isRefreshing = false
        // Rolls back only a failed load-more. If the page-3 request fails, current drops from 3 to
        // 2, so the next pull asks for page 3 again. Errors carrying the excluded code leave
        // current alone.
        if (error.errorCode != "00000000" && !isRefresh && current > 1) current--
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun EventBusExamrRequestData(entity: EvenBusExamEntity) {
        refreshData()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun EventBus(entity: ExamRefest) {
        refreshData()
    }


    /**
     * Returns to page 1 in replace mode, so the next showData swaps the whole list.
     */
    private fun refreshData() {
        isRefreshing = true
        isRefresh = true
        current = 1
        requestData()
    }


    /**
     * Requests the current page of plans and the in-progress check together; each result reaches
     * its own observer.
     */
    fun requestData() {
        viewModel.examinationList(examType, current, pageSize)
        viewModel.duringExam()
    }

    override fun initData(savedInstanceState: Bundle?) {
        requestData()

        refreshLayout.setOnRefreshListener {
            refreshData()
        }
        // Pre-increments before the request, so with current at 1 this asks for page 2.
        refreshLayout.setOnLoadMoreListener {
            isRefresh = false
            viewModel.examinationList(examType, ++current, pageSize)
        }

        // 在线考试页 头部分
        val headView = LayoutInflater.from(context).inflate(R.layout.fragment_examination_title, null)
        // Header taps open fixed screens; the header is kept visible over the empty view by
        // headerWithEmptyEnable below.
        mAdapter.addHeaderView(headView)
        headView.findViewById<TextView>(R.id.examination_Exam)
            .setOnClickListener { toActivity(ExamActivity::class.java) }
        headView.findViewById<TextView>(R.id.examination_Practice)
            .setOnClickListener { toActivity(PracticeActivity::class.java) }
        headView.findViewById<TextView>(R.id.examination_Statistics)
            .setOnClickListener { toActivity(StatisticsActivity::class.java) }
        headView.findViewById<TextView>(R.id.examination_Answer)
            .setOnClickListener { toActivity(AnswerActivity::class.java) }

        // 在线考试页面
        mAdapter.setOnItemClickListener { _, _, position ->
            toExamDetail(position)
        }

        // 考试/练习按钮 事件
        mAdapter.setOnItemChildClickListener { _, view, position ->
            if(isRefreshing)return@setOnItemChildClickListener
            val data = mAdapter.data[position]
            when (view.id) {
                R.id.item_examination_btn -> {
                    toExamDetail(position)
                }
                R.id.item_practice_btn -> {
                    // Opens practice only when practiceId is non-null, with an empty title.
                    data.practiceId?.let { toAgentWebView(it,"") }
                }
            }
        }

        examinationRlv.layoutManager = LinearLayoutManager(mActivity)
        examinationRlv.adapter = mAdapter
        mAdapter.setEmptyView(R.layout.empty_layout_wrap)
        mAdapter.headerWithEmptyEnable = true

    }

    private fun toAgentWebView(practiceId:String,title:String){
        var url = ServiceCreator.BASE_H5 + "practiceQuestion?from=Practice&id=${practiceId}&token=" +
        KVUtils.getData("token","")
        context?.let {
            AnswerWebViewActivity.toActivity(it,url,title)
        }
    }



    fun toExamDetail(position: Int) {
        // A plan that requires sign-in, is not signed in and has a nonzero signInType stores its
        // id on MainActivity before starting the scan. Any other plan goes straight to the details
        // screen.
        if (mAdapter.getItem(position).isSignIn == EnumSignInExam.CODE_SIGN_YES  //需要签到
            && mAdapter.getItem(position).status == EnumSignInStatusExam.CODE_SIGNSTATUS0 //未签到
            && mAdapter.getItem(position).signInType != 0
        ) {
            (activity as MainActivity).examPlanId = mAdapter.getItem(position).id
            (activity as MainActivity).startScan()
        } else {
            val data = mAdapter.getItem(position)
            // activity!! throws if the fragment is detached when the tap is handled.
            ActivitySkipUtils.toExamDetailsSignIn(
                activity!!,
                data.pattern,
                data.id,
                data.isSignIn,
                data.status,
                data.examCountHistory,
                data.examCount,
                data.title
            )
        }
    }

    fun showData() {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // A null list leaves the rows as they are, but the indicators are still closed and the
        // adapter is still notified.
        val list = viewModel.examinaListData.value?.examPlanPage?.records
        if (list != null) {
            if (isRefresh) {
                // On refresh, old countdowns are removed before the new rows get theirs; in both
                // modes createCountDown runs once the data is in place.
                mAdapter.setNewInstance(list.toMutableList())
                mAdapter.removeCountDown()
            } else
                mAdapter.data.addAll(list)
            mAdapter.createCountDown()
            // A short page ends paging. With pageSize 15, a page of 9 rows disables load-more, and
            // the message shows only when that page came from load-more.
            if (list.size < pageSize) {
                if (!isRefresh) showMsg("没有更多数据了")
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
        // Needed because addAll on mAdapter.data changes the list without notifying the adapter.
        mAdapter.notifyDataSetChanged()
    }

}
