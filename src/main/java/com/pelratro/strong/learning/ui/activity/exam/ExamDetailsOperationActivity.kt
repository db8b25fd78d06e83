/*
 * Shows one exam plan's details and sends the user on to signing or uploading exam material.
 * onResume asks the view model to query by the plan id read in initData, and each posted
 * examConfirmData value runs showData. showData fills the labels and stores the plan state and
 * signature flag in fields that the button's click handler reads later. For state 2 it runs a
 * countdown on the button; when the countdown finishes, it sets the state to 1 so the next click
 * goes to submission. An old timer is cancelled before a new one starts, and again in onDestroy.
 */
package com.pelratro.strong.learning.ui.activity.exam

import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.common.EnumPatternExam
import com.pelratro.strong.learning.ui.activity.SignatureActivity
import com.pelratro.strong.learning.ui.activity.UpLoadFileActivity
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.ui.entity.ExamConfirmEntity
import com.pelratro.strong.learning.ui.fragment.examination.ExaminationModel
import com.pelratro.strong.learning.utils.logEE
import com.pelratro.strong.learning.utils.TimeUtil
import com.pelratro.strong.learning.widget.SongBoldTextView

/**
 * @packageName：com.pelratro.strong.learning.ui.activity.exam
 */
class ExamDetailsOperationActivity : BaseActivity<ExaminationModel>() {
    /**
     * Last plan state set by showData, or set to 1 when the countdown finishes. The click handler
     * acts only on 1, 4 or 6, so while it is still 0 a checked click does nothing.
     */
    var planExamState: Int = 0
    var mTimer: CountDownTimer? = null
    /**
     * Read from the intent, with 0 if the extra is missing. It is used for the query and passed on
     * to the signature and upload screens.
     */
    var plantId: Long = 0L
    /**
     * Chooses the click target: the upload screen when true, the signature screen when false.
     */
    var isSignature: Boolean = false
    /**
     * Set in showData. For example, 3 allowed attempts against 2 past attempts gives true.
     */
    var isExamCount: Boolean = false

    override fun getLayoutRes(): Int
        = R.layout.activity_exam_details_operation

    override fun setStatus() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
    }

    override fun initViewModel(): Class<ExaminationModel> = ExaminationModel::class.java

    override fun initObserve() {
        super.initObserve()
        // Runs on every posted value. Because onResume queries again each time, returning to this
        // screen redraws it with fresh data.
        viewModel.examConfirmData.observe(this){
            showData(it)
        }
    }

    override fun initData() {
        findViewById<View>(R.id.base_title_white_layout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_content_def).text = "考试详情"
        plantId = intent.getLongExtra("plantId",0)
        findViewById<Button>(R.id.btn_exam_details).setOnClickListener {
            // The agreement checkbox comes first. An unchecked box always shows the message,
            // whatever the state.
            if (findViewById<CheckBox>(R.id.examCheckBox).isChecked){
                if (planExamState ==4 || planExamState==1 || planExamState==6 ){
                    //已报名未签名---先签名再上传 ,已经签名直接上传
                    if (isSignature) {
                        UpLoadFileActivity.newInstance(this,plantId,0)
                    }else{
                        val intent = Intent(this, SignatureActivity::class.java)
                        intent.putExtra("plantId", plantId)
                        intent.putExtra("type", true)
                        startActivity(intent)
                    }
                    // Closes this screen after either launch, so the signature or upload screen
                    // replaces it.
                    finish()
                }
            }else{
                showMsg("请勾选文案协议")
            }
        }

    }

    override fun onResume() {
        super.onResume()
        showLoading()
        viewModel.queryExamConfirm(plantId)
    }
    /**显示考试详情信息界面*/
    fun showData(examBean: ExamConfirmEntity) {
        logEE("bean>>>>>:$examBean")
        findViewById<SongBoldTextView>(R.id.examDetails_titleName).text = examBean.title
        findViewById<TextView>(R.id.examDetails_total).text = "${examBean.score}分"
        findViewById<TextView>(R.id.examDetails_passMark).text = "${examBean.passScore}分"
        // Treats period as seconds and divides by 60 to show minutes, so 5400 is shown as 90.
        findViewById<TextView>(R.id.examDetails_limitTime).text = "${examBean.period / 60}分钟"
        findViewById<TextView>(R.id.tvExamCount).text = "${examBean.examCount}次"
        // For example, examCount 3 and examCountHistory 2 gives true, while 2 and 2 gives false.
        isExamCount = examBean.examCount > examBean.examCountHistory
        //考试类型
        findViewById<TextView>(R.id.examDetails_type).text = examBean.basicCategoryName
        // Any pattern other than the two listed codes is shown as a practical exam.
        findViewById<TextView>(R.id.examDetails_form).text = when (examBean.pattern) {
            EnumPatternExam.CODE_PATTERN0 -> "线上"
            EnumPatternExam.CODE_PATTERN1 -> "集中考试"
            else -> "实操考试"
        }
        isSignature = examBean.isSignature
        // This is the default only. States 1, 4 and 6 force the button on and states 3 and 7 force
        // it off. States 2 and 5 keep this value.
        findViewById<Button>(R.id.btn_exam_details).isEnabled =examBean.isStart

        planExamState = examBean.planState
        // Values not listed here leave the state label and the button text as they already were.
        when (planExamState) {
            1,4 -> {
                findViewById<TextView>(R.id.examDetails_state).text = "待提交实操考试"
                findViewById<Button>(R.id.btn_exam_details).text = "提交实操资料"
                findViewById<Button>(R.id.btn_exam_details).isEnabled = true
            }
            2 -> {
                findViewById<TextView>(R.id.examDetails_state).text = getString(R.string.EXAM_BEGUN)
                //开考倒计时
                // stop a countdown left over from an earlier load before starting a new one
                mTimer?.cancel()
                // subTime is used as the milliseconds left until the exam opens, with one tick per
                // second.
                mTimer =CountDownTimerTask(examBean.subTime)
                mTimer?.start()
            }
            3 -> {
                findViewById<TextView>(R.id.examDetails_state).text = getString(R.string.EXAM_END)
                findViewById<Button>(R.id.btn_exam_details).text = getString(R.string.EXAM_END)
                findViewById<Button>(R.id.btn_exam_details).isEnabled = false
            }
            5 -> {
                findViewById<TextView>(R.id.examDetails_state).text = "考试批卷中"
                findViewById<Button>(R.id.btn_exam_details).text = "考试批卷中"
            }
            6 -> {
                findViewById<TextView>(R.id.examDetails_state).text = "重新提交考试资料"
                findViewById<Button>(R.id.btn_exam_details).text = "重新提交考试资料"
                findViewById<Button>(R.id.btn_exam_details).isEnabled = true
            }
            7 -> {
                findViewById<TextView>(R.id.examDetails_state).text = "考试成功"
                findViewById<TextView>(R.id.examDetails_state).text ="考试成功"
                findViewById<Button>(R.id.btn_exam_details).text = "考试已完成"
                findViewById<Button>(R.id.btn_exam_details).isEnabled = false
            }

        }

        findViewById<TextView>(R.id.examDetails_startTime).text = TimeUtil.longToString(examBean.startedTime, "yyyy-MM-dd HH:mm:ss")
        findViewById<TextView>(R.id.examDetails_endTime).text = TimeUtil.longToString(examBean.endedTime, "yyyy-MM-dd HH:mm:ss")
    }
    /**
     * Inner class, so its callbacks can reach the activity's views and write planExamState.
     */
    inner class CountDownTimerTask(millisInFuture:Long):CountDownTimer(millisInFuture,1000){
        override fun onFinish() {
            findViewById<Button>(R.id.btn_exam_details).text ="提交实操资料"
            findViewById<Button>(R.id.btn_exam_details).isEnabled=true
            // Moving to state 1 lets the click handler take the submission path without waiting
            // for a new query.
            planExamState=1
        }

        override fun onTick(millisUntilFinished: Long) {
            // formatTime shows "00:00" during the last second. The button then shows the submit
            // text, not a zero countdown.
            if ("00:00" == TimeUtil.formatTime(millisUntilFinished)){
                findViewById<Button>(R.id.btn_exam_details).text ="提交实操资料"
            }else{
                findViewById<Button>(R.id.btn_exam_details).text ="开考倒计时"+TimeUtil.formatTime(millisUntilFinished)
            }
        }

    }

    override fun onDestroy() {
       // Stops pending ticks so they don't update views after the activity is destroyed.
       mTimer?.cancel()
        super.onDestroy()
    }
}
