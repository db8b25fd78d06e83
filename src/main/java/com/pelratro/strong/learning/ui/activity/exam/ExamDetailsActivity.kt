/*
 * Shows the details of one exam plan, identified by the plantId extra, and controls whether the
 * user may start it. Each onResume asks ExaminationModel for the plan, and the observer set up in
 * initObserve hands the result to showData. showData fills the views, sets isExamCount and
 * isSignature, and for a running plan starts a CountDownTimerTask that relabels the start button.
 * The button's click handler reads those two flags. If attempts remain and the checkbox is ticked,
 * it opens either the web exam page or SignatureActivity and then finishes.
 */
package com.pelratro.strong.learning.ui.activity.exam

import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.gyf.immersionbar.ImmersionBar
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.common.EnumPatternExam
import com.pelratro.strong.learning.network.ServiceCreator
import com.pelratro.strong.learning.ui.activity.AnswerWebViewActivity
import com.pelratro.strong.learning.ui.activity.SignatureActivity
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.ui.entity.ExamConfirmEntity
import com.pelratro.strong.learning.ui.fragment.examination.ExaminationModel
import com.pelratro.strong.learning.utils.KVUtils
import com.pelratro.strong.learning.utils.TimeUtil
import com.pelratro.strong.learning.utils.logEE
import kotlinx.android.synthetic.main.activity_exam_details.*

class ExamDetailsActivity : BaseActivity<ExaminationModel>() {

    override fun getLayoutRes() = R.layout.activity_exam_details
    // Only one countdown runs at a time, because showData cancels the previous timer before
    // replacing it.
    var mTimer: CountDownTimer? = null
    // The value 0 means no training is attached, and the trainId parameter is then left out of the
    // web URL.
    var trainId: Long = 0
    // This stays false until the first showData call, so a tap before the data loads shows the
    // no-attempts message.
    var isExamCount: Boolean = false
    var plantId: Long = 0
    // When true, the user goes straight to the web exam; when false, SignatureActivity opens
    // first.
    var isSignature: Boolean = false

    override fun setStatus() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
    }

    override fun initViewModel(): Class<ExaminationModel> {
        return ExaminationModel::class.java
    }

    override fun initObserve() {
        super.initObserve()
        // The observer is tied to this activity's lifecycle and fires after each queryExamConfirm
        // call made in onResume.
        viewModel.examConfirmData.observe(this, Observer {
            showData(it)
        })
    }

    override fun initData() {
        findViewById<View>(R.id.base_title_white_layout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_content_def).text = "考试详情"
        plantId = intent.getLongExtra("plantId", 0)
        try {
            trainId = intent.getLongExtra("trainId", 0)
        } catch (ex: Exception) {
        }
        btn_exam_details.setOnClickListener {
            // Taps that isFastDoubleClick reports are dropped, so a quick double tap cannot open
            // two screens.
            if (isFastDoubleClick())
                return@setOnClickListener
            if (isExamCount) {
                if (examCheckBox.isChecked) {
                    if (isSignature) {
                        /***web**/
                        var url =
                            ServiceCreator.BASE_H5 + "examPaper?id=" + plantId + "&token=" + KVUtils.getData("token", "")
                        // With plantId 5 and trainId 0, the URL ends at the token with no trainId
                        // part.
                        if (trainId != 0L) {
                            url += "&trainId=" + trainId
                        }
                        AnswerWebViewActivity.toActivity(
                            this@ExamDetailsActivity,
                            url,
                            examDetails_titleName.text.toString(),
                            true, plantId
                        )
                    } else {
                        /**自己的**/
                        val intent = Intent(this@ExamDetailsActivity, SignatureActivity::class.java)
                        // These extras give SignatureActivity the plan, the training, the title
                        // shown here and a false type flag.
                        intent.putExtra("plantId", plantId)
                        intent.putExtra("trainId", trainId)
                        intent.putExtra(
                            "examDetails_titleName",
                            examDetails_titleName.text.toString()
                        )
                        intent.putExtra("type", false)
                        startActivity(intent)
                    }
                    // Runs after either branch, so this screen is closed whichever one was opened.
                    finish()
                } else {
                    showMsg("请勾选文案协议")
                }
            } else {
                showMsg("已经没有考试次数")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The query runs on every resume, so returning from the exam refreshes the counts and the
        // state.
        showLoading()
        viewModel.queryExamConfirm(plantId)
    }

    fun showData(examBean: ExamConfirmEntity) {
        logEE("bean>>>>>:$examBean")
        examDetails_titleName.text = examBean.title
        examDetails_total.text = "${examBean.score}分"
        examDetails_passMark.text = "${examBean.passScore}分"
        // Integer division drops the remainder, so 5400 gives 90 and 150 gives 2.
        examDetails_limitTime.text = "${examBean.period / 60}分钟"
        //累计考试次数/可考试次数
        tvExamCountHistory.text = "${examBean.examCountHistory}次"
        tvExamCount.text = "${examBean.examCount}次"
        // The comparison is strict, so with examCount 3 and examCountHistory 3 no attempts remain.
        isExamCount = examBean.examCount > examBean.examCountHistory
        isSignature = examBean.isSignature
        //考试形式
        when (examBean.pattern) {
            EnumPatternExam.CODE_PATTERN0 -> examDetails_form.text = "线上"
            EnumPatternExam.CODE_PATTERN1 -> examDetails_form.text = "集中考试"
            else -> examDetails_form.text = "实操考试"
        }
        //考试类型
        examDetails_type.text = examBean.basicCategoryName
        // This is the default, and planState 3 below forces the button off whatever isStart says.
        btn_exam_details.isEnabled = examBean.isStart
        if (examBean.planState == 1) {
            examDetails_state.text = getString(R.string.EXAM_BEGIN)
        } else if (examBean.planState == 2) {
            examDetails_state.text = getString(R.string.EXAM_BEGUN)
            mTimer?.cancel()
            // subTime is passed to CountDownTimer as milliseconds until the countdown ends.
            mTimer = CountDownTimerTask(this, examBean.subTime)
            mTimer!!.start()
        } else if (examBean.planState == 3) {
            examDetails_state.text = getString(R.string.EXAM_END)
            btn_exam_details.isEnabled = false
        }
        examDetails_startTime.text = TimeUtil.longToString(examBean.startedTime, "yyyy-MM-dd HH:mm:ss")
        examDetails_endTime.text = TimeUtil.longToString(examBean.endedTime, "yyyy-MM-dd HH:mm:ss")
    }

    // Ticks every 1000 ms and writes straight into the views of the activity it holds.
    class CountDownTimerTask(
        private val activity: ExamDetailsActivity,
        millisInFuture: Long
    ) :
        CountDownTimer(millisInFuture, 1000) {
        /**
         * Enables the button even if showData disabled it because isStart was false.
         */
        override fun onFinish() {
            activity.btn_exam_details.text = "开始考试"
            activity.examDetails_state.text = "已开考"
            activity.btn_exam_details.isEnabled = true
        }

        override fun onTick(millisUntilFinished: Long) {
            // When the remaining time formats as "00:00", the button shows the start text instead
            // of a zero countdown.
            if ("00:00" == TimeUtil.formatTime(millisUntilFinished)) {
                activity.btn_exam_details.text = "开始考试"
            } else {
                activity.btn_exam_details.text =
                    "开考倒计时:" + TimeUtil.formatTime(millisUntilFinished)
            }
        }
    }

    override fun onDestroy() {
        // The timer is cancelled before super, so no later tick writes to the views of a destroyed
        // activity.
        mTimer?.cancel()
        super.onDestroy()
    }
}
