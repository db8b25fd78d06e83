/*
 * Shows a paged list of exam plans under a summary header, and sends each tapped plan either
 * straight to its details screen or through a QR sign-in scan first. List requests go through
 * ExaminationModel, and its examinaListData drives showData. showData either replaces the list on
 * a refresh or appends to it on a load-more. Its examConfirmData drives navigation after a
 * matching scan. The fields isRefresh and current are shared state: each request path sets them
 * before calling examinationList, and showData reads them when the response arrives.
 */
package com.pelratro.strong.learning.ui.activity.exam

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.pelratro.strong.learning.common.ActivityRequestCode
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.common.EnumSignInExam
import com.pelratro.strong.learning.common.EnumSignInStatusExam
import com.pelratro.strong.learning.eventbus.BindEventBus
import com.pelratro.strong.learning.eventbus.EvenBusExamEntity
import com.pelratro.strong.learning.network.exception.ErrorData
import com.pelratro.strong.learning.ui.activity.exam.adapter.ExamAdapter
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.ui.entity.CodeData
import com.pelratro.strong.learning.ui.fragment.examination.ExaminationModel
import com.pelratro.strong.learning.utils.ActivitySkipUtils
import com.pelratro.strong.learning.utils.logEE
import com.pelratro.strong.learning.utils.loggerE
import com.yzq.zxinglibrary.android.CaptureActivity
import com.yzq.zxinglibrary.bean.ZxingConfig
import kotlinx.android.synthetic.main.activity_exam.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindEventBus
class ExamActivity : BaseActivity<ExaminationModel>() {
    /**
     * Id of the most recently tapped plan. The scan result is checked against it, and it is passed
     * on to the details screen.
     */
    private var planId = 0L
    override fun getLayoutRes(): Int
        = R.layout.activity_exam

    override fun initViewModel(): Class<ExaminationModel> {
        return ExaminationModel::class.java
    }

    override fun setStatus() {
        ImmersionBar.with(this).statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
    }

    /**
     * Both observers react to values the view model publishes. Confirmation data is requested only
     * from onActivityResult, after a scanned code matches planId.
     */
    override fun initObserve() {
        super.initObserve()
        viewModel.examinaListData.observe(this, Observer { showData() })
        viewModel.examConfirmData.observe(this, Observer {
            ActivitySkipUtils.toExamDetailsSignIn(
                this,
                it.pattern,
                planId,
                it.isSignIn,
                it.signInStatus,
                it.examCountHistory,
                it.examCount,
                it.title
            )
        })
    }

    /**
     * With isRefresh true and current 1 this asks for page 1. After a load-more has left isRefresh
     * false and current at 3, it asks for page 4.
     */
    override fun reloadData() {
        showLoading()
        viewModel.examinationList(examType, if (isRefresh) current else current + 1, pageSize)
    }

    var current = 1
    var pageSize = 15
    var isRefresh = true
    val examType = 1

    private val mAdapter by lazy { ExamAdapter() }
    /**
     * Inflated once and reused as the list header. Its counters are rewritten only by refresh
     * responses.
     */
    val headView:View by lazy { LayoutInflater.from(this@ExamActivity).inflate(R.layout.title_exam_title, null) }
    override fun initData() {
        findViewById<View>(R.id.base_title_white_layout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_content_def).text = "考试"

        refreshLayout.setOnRefreshListener {
            isRefresh = true
            current = 1
            viewModel.examinationList(examType,current,pageSize)
        }
        refreshLayout.setOnLoadMoreListener {
            isRefresh = false
            // The page number is advanced only once the requested page arrives, so current always
            // names the last loaded page.
            viewModel.examinationList(examType,current + 1,pageSize)
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mAdapter.getItem(position)
            planId = item.id
            // A scan is started only when the plan needs sign-in, its status is CODE_SIGNSTATUS0
            // and signInType is nonzero. Any other combination opens details directly, passing
            // item.status as the sign-in status.
            if(mAdapter.getItem(position).isSignIn == EnumSignInExam.CODE_SIGN_YES &&
                mAdapter.getItem(position).status == EnumSignInStatusExam.CODE_SIGNSTATUS0 && mAdapter.getItem(position).signInType != 0 ){
                startScan()
            }else{
                ActivitySkipUtils.toExamDetailsSignIn(
                    this,
                    item.pattern,
                    planId,
                    item.isSignIn,
                    item.status,
                    item.examCountHistory,
                    item.examCount,
                    item.title
                )
            }
        }
        mAdapter.addHeaderView(headView)
        examRlv.layoutManager = LinearLayoutManager(this)
        examRlv.adapter = mAdapter
        mAdapter.setEmptyView(R.layout.empty_layout)
    }

    /**
     * Ends both the refresh and the load-more animations whichever request produced the response.
     * If the records list is null, only the adapter is notified.
     */
    fun showData(){
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        viewModel.examinaListData.value?.examPlanPage?.records?.let {
            if(isRefresh){
                // Header totals come from the same response as the first page, so they are only
                // shown when the list is replaced.
                headView.findViewById<TextView>(R.id.examNum).text = viewModel.examinaListData.value?.examNum.toString()
                headView.findViewById<TextView>(R.id.passNum).text = viewModel.examinaListData.value?.passNum.toString()
                headView.findViewById<TextView>(R.id.passRate).text = "${viewModel.examinaListData.value?.passRate}%"
                mAdapter.setNewInstance(it.toMutableList())
            }else{
                current++
                mAdapter.data.addAll(it)
            }
            // A page shorter than pageSize marks the end of the list. With pageSize 15, a page of
            // 7 records disables further load-more, while a full page of 15 re-enables it.
            if(it.size < pageSize){
                refreshLayout.finishLoadMoreWithNoMoreData()
            }else{
                refreshLayout.setNoMoreData(false)
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Opens the scanner with album picking off and bar-code decoding on. The request code ties its
     * result back to onActivityResult.
     */
    fun startScan(){
        val intent = Intent(this, CaptureActivity::class.java)
        val config = ZxingConfig()
        config.isShowAlbum = false
        config.isPlayBeep = true
        config.isShake = true
        config.isDecodeBarCode = true
        config.reactColor=R.color.c_378FFD
        config.scanLineColor = R.color.c_378FFD
        intent.putExtra("zxingConfig", config)
        startActivityForResult(intent, ActivityRequestCode.ZXINGSCANEXAMCODE)
    }

    /**
     * Each posted EvenBusExamEntity reloads the list from page one, handled on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun EventBusExamrRequestData(entity: EvenBusExamEntity) {
       isRefresh = true
        current = 1
        viewModel.examinationList(examType, current, pageSize)
    }


    //签到后的响应
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code must match the one used in startScan. Results from any other request, or
        // cancelled scans, are ignored.
        if (Activity.RESULT_OK == resultCode && requestCode == ActivityRequestCode.ZXINGSCANEXAMCODE && null != data){
            val result = data.getStringExtra("codedContent")
            logEE("扫描结果为："+result)
            if(result != null){
                // The scanned text must parse as CodeData JSON with type 1 and a
                // planQueryReqVO.planId equal to planId. A parse failure and a wrong type show the
                // same message, while a mismatched plan shows a different one.
                try {
                    val gson = Gson()
                    val codeEntity =
                        gson.fromJson<CodeData>(result, CodeData::class.java)
                    if(codeEntity.type == 1){
                        if(planId == codeEntity.planQueryReqVO.planId){
                            // The confirmation arrives through examConfirmData, whose observer
                            // opens the details screen.
                            viewModel.queryExamConfirm(planId)
                        }else{
                            showMsg(getString(R.string.planid_isno))
                        }
                    }else{
                        showMsg(getString(R.string.please_scan_correct_code))
                    }
                }catch (e:Exception){
                    showMsg(getString(R.string.please_scan_correct_code))
                    loggerE(e.message.toString())
                }
            }
        }
    }
    /**
     * Stops the refresh and load-more indicators when a request fails, so neither keeps running.
     */
    override fun requestState(error: ErrorData) {
        super.requestState(error)
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }
    /**
     * Reloads from page one on every resume, which includes returning from the scanner or the
     * details screen.
     */
    override fun onResume() {
        super.onResume()
        isRefresh = true
        current = 1
        reloadData()
    }
}
