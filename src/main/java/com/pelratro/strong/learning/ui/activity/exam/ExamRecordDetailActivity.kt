/*
 * Shows one plan's exam records, reading the plan's settings from the launching Intent's extras.
 * The pattern picks one of two lists: operation feedback records or graded achievement records.
 * For pattern 2, initData asks the model for the person record list directly. Otherwise it first
 * queries exam confirmation, and the examConfirmData observer then asks for the record list. The
 * examRecord observer fills the adapter that matches the pattern and sets isJump, which controls
 * whether tapping a graded row opens its score page.
 */
package com.pelratro.strong.learning.ui.activity.exam

import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.common.EnumPatternExam
import com.pelratro.strong.learning.network.ServiceCreator
import com.pelratro.strong.learning.ui.activity.AnswerWebViewActivity
import com.pelratro.strong.learning.ui.activity.exam.adapter.ExamAlreadyDetailAdapter
import com.pelratro.strong.learning.ui.activity.exam.adapter.ExamOperationRecordAdapter
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.ui.entity.AchievementRecord
import com.pelratro.strong.learning.ui.entity.ExamConfirmEntity
import com.pelratro.strong.learning.ui.entity.ExamRecord
import com.pelratro.strong.learning.ui.entity.FeedbackRecord
import com.pelratro.strong.learning.ui.fragment.examination.ExaminationModel
import com.pelratro.strong.learning.utils.ActivitySkipUtils
import com.pelratro.strong.learning.utils.KVUtils
import com.pelratro.strong.learning.utils.loggerE
import unnamed.dp2px

class ExamRecordDetailActivity : BaseActivity<ExaminationModel>() {

    companion object{
        const val NoShowError=0
        const val NoShowExamRecord=0
    }
    var plantId=0L
    var examCount=0
    var examCountHistory=0
    var isTrain=false
    var trainId=0L

    /**
     * Copied from each ExamRecord; while it is 0, taps on graded rows only show a message. Its
     * default of 0 also blocks taps made before any record arrives.
     */
    var isJump=0

    val adapterExam:ExamAlreadyDetailAdapter by lazy {
        ExamAlreadyDetailAdapter()
    }
    val adapterOperation:ExamOperationRecordAdapter by lazy {
        ExamOperationRecordAdapter()
    }
    var examName :String = ""
    var pattern=EnumPatternExam.CODE_PATTERN0
    var planState=1
    override fun initData() {
        super.initData()

        findViewById<View>(R.id.base_title_white_layout).visibility=View.VISIBLE
        findViewById<TextView>(R.id.title_content_def).text=
            "考试记录"
        // Any exception here is only logged, and the rest of the setup is skipped, so the list
        // then has no adapter and no request is made.
        try {
            plantId=intent.getLongExtra("plantId",0L)
            examCount=intent.getIntExtra("examCount",0)
            examCountHistory=intent.getIntExtra("examCountHistory",0)
            // The string template turns a missing extra into the text "null" rather than an empty
            // name.
            examName = "${intent.getStringExtra("examName")}"
            pattern=intent.getIntExtra("pattern",0)
            isTrain=intent.getBooleanExtra("isTrain",false)
            trainId=intent.getLongExtra("trainId",0)

            // Runs after examName is read, so the graded adapter gets the loaded name, and before
            // the requests, so the click listeners are set before data arrives.
            initView()
            showLoading()
            // Pattern 2 fetches records at once; any other pattern goes through the confirmation
            // query, whose observer then fetches the same list.
            if(pattern==EnumPatternExam.CODE_PATTERN2){
                viewModel.getPersonExamRecordList(plantId)
                findViewById<RecyclerView>(R.id.rcy_view_exam).adapter=adapterOperation
            }else{
                viewModel.queryExamConfirm(plantId)
                findViewById<RecyclerView>(R.id.rcy_view_exam).adapter=adapterExam
            }

            // Both adapters get an empty view, whichever one is attached.
            adapterExam.setEmptyView(R.layout.empty_layout_no_propaganda)
            adapterOperation.setEmptyView(R.layout.empty_layout_no_propaganda)
        }catch (e:Exception){
            loggerE("${e.message}")
        }

    }

    override fun getLayoutRes(): Int =R.layout.activity_exam_record_detail

    private fun initView() {

        findViewById<RecyclerView>(R.id.rcy_view_exam).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // If the first row is also the last, only the top offset applies because the first
                // branch wins. For example, with 5 rows, row 0 gets a 16dp top and row 4 a 50dp
                // bottom.
                val pos = parent.getChildAdapterPosition(view)
                if (pos == 0) {
                    outRect.top = dp2px(16f)
                } else if(pos==state.itemCount-1){
                    outRect.bottom= dp2px(50f)
                }
            }
        })

        // Copied once here, so later changes to examName do not reach the adapter.
        adapterExam.examName = examName
        adapterExam.setOnItemClickListener { _, _, position ->
            if(isJump==0  ){
                showMsg("该计划考试未结束不可查看记录")
            }else{
                val item : AchievementRecord = adapterExam.data[position]
                item.let {
                    // The URL is the base, then "grade?from=exam&id=", the record id, then
                    // "&token=" and the stored token, which defaults to empty. For id 42 it reads
                    // grade?from=exam&id=42&token=….
                    val host = ServiceCreator.BASE_H5
                    val scorePage = "grade?"
                    val paramI = "from=exam"
                    val idScore = paramI+"&id="+it.id
                    val token = "&token=${KVUtils.getData("token","")}"
                    val path = host+scorePage+idScore+token

                    AnswerWebViewActivity.toActivity(this@ExamRecordDetailActivity, path, "")
                }
            }

        }

        // The button hides when the two counts match, e.g. 3 and 3. If both extras are missing
        // they default to 0 and match, so the button is hidden.
        if(examCount==examCountHistory  ){
            findViewById<Button>(R.id.bt_start_exam).visibility=View.GONE
        }

        // Uses the same pattern rule as initData to pick the exam screen, then finishes so this
        // list is not kept behind it.
        findViewById<Button>(R.id.bt_start_exam).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if(pattern==EnumPatternExam.CODE_PATTERN2){
                    ActivitySkipUtils.toExamDetailsOperation(this@ExamRecordDetailActivity,plantId)
                }else{
                    ActivitySkipUtils.toExamDetailsActivity(this@ExamRecordDetailActivity,plantId,isTrain,trainId)
                }
                finish()
            }
        })
        adapterOperation.setOnItemClickListener { _, _, position ->
            val item=this.adapterOperation.data[position]


            // The tapped feedback record is passed under the key "data".
            val intent=Intent(this,OperationUpLoadDetailActivity::class.java)
            intent.putExtra("data",item)
            startActivity(intent)
        }
    }



    /**
     * Sets a white status bar with dark icons, and fitsSystemWindows keeps the layout below it.
     */
    override fun setStatus() {
        ImmersionBar.with(this).statusBarColor(R.color.white)
            .statusBarDarkFont(true).fitsSystemWindows(true).init()
    }

    override fun initViewModel(): Class<ExaminationModel> = ExaminationModel::class.java
    override fun initObserve() {
        super.initObserve()

        // isJump is updated before the null check, so a record with a null list still changes tap
        // behaviour while keeping the previous rows.
        viewModel.examRecord.observe(this,object :Observer<ExamRecord>{
            override fun onChanged(it: ExamRecord) {
                isJump=it.isJump

                if(pattern==EnumPatternExam.CODE_PATTERN2){
                    if(it.feedbackList==null) {

                        return
                    }
                    adapterOperation.setNewInstance(it.feedbackList)
                }else{

                    if(it.qualifiedList==null)return
                    adapterExam.setNewInstance(it.qualifiedList)

                }

            }

        })

        // Second step of the non-operation path: it stores planState, shows loading again and
        // requests the record list that the examRecord observer then shows.
        viewModel.examConfirmData.observe(this,object : Observer<ExamConfirmEntity>{
            override fun onChanged(it: ExamConfirmEntity) {
                showLoading()
                planState=it.planState
                viewModel.getPersonExamRecordList(plantId)
            }

        })

    }
}
