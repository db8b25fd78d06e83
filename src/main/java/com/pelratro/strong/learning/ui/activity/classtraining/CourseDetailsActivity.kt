/*
 * Shows one training plan, chosen by the Long "id" extra, as a header view above a paged comment
 * list, and sends the user on to courseware, exams, QR sign-in scans, file upload and comment
 * posting. initData builds the header and asks the ViewModel for the plan; the detail observer
 * fills the header, resets the comment page and asks for comments, and the comment observer
 * replaces or appends pages. A posted comment comes back through commentLiveData, which reloads
 * the detail. QR scans start in startScan and end in onActivityResult, with examPlanId linking an
 * exam-list or flow click to the scanned code. Over EventBus the activity receives
 * AddTrainPlanSuccess to mark courseware as studied, and it also sends that event itself.
 */
package com.pelratro.strong.learning.ui.activity.classtraining

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.pelratro.strong.learning.common.ActivityRequestCode
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.common.EnumSignInExam
import com.pelratro.strong.learning.common.EnumSignInStatusExam
import com.pelratro.strong.learning.common.EnumTrainFlowType
import com.pelratro.strong.learning.eventbus.BindEventBus
import com.pelratro.strong.learning.eventbus.EventBusUtils
import com.pelratro.strong.learning.model.TrainingModel
import com.pelratro.strong.learning.ui.activity.UpLoadFileActivity
import com.pelratro.strong.learning.ui.activity.classtraining.adapter.CourseCommentAdapter
import com.pelratro.strong.learning.ui.activity.classtraining.adapter.CoursewareListVerticalAdapter
import com.pelratro.strong.learning.ui.activity.classtraining.adapter.EvaluatingAdapter
import com.pelratro.strong.learning.ui.activity.classtraining.adapter.TrainingProcessAdapter
import com.pelratro.strong.learning.ui.activity.myInfo.archive.ArchiveActivity
import com.pelratro.strong.learning.ui.activity.sigin.SiginInActivity
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.ui.entity.AddTrainPlanSuccess
import com.pelratro.strong.learning.ui.entity.CodeData
import com.pelratro.strong.learning.ui.entity.CompleteExam
import com.pelratro.strong.learning.ui.entity.CoursePlanDetail
import com.pelratro.strong.learning.ui.entity.ExamPlan
import com.pelratro.strong.learning.ui.entity.TrainCourseNews
import com.pelratro.strong.learning.ui.entity.TraingCommentsSuccess
import com.pelratro.strong.learning.utils.ActivitySkipUtils
import com.pelratro.strong.learning.utils.logEE
import com.pelratro.strong.learning.utils.loggerE
import com.pelratro.strong.learning.widget.MyDialog
import com.pelratro.strong.learning.widget.SongRegularStyleTextView
import com.pelratro.strong.learning.widget.dialog.CoursewareDialog
import com.yzq.zxinglibrary.android.CaptureActivity
import com.yzq.zxinglibrary.bean.ZxingConfig
import kotlinx.android.synthetic.main.activity_course_details.*
import kotlinx.android.synthetic.main.dialog_course_comment.*
import kotlinx.android.synthetic.main.head_course_details.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.defaultLoad
import unnamed.dp2px
import unnamed.showSoftInput

/**
 * 课程明细
 */
@BindEventBus
class CourseDetailsActivity : BaseActivity<TrainingModel>() {
    /**
     * Filled from the "id" extra in initData, defaulting to 0 when absent, and passed to every
     * plan, comment and scan request below.
     */
    var trainId = 0L//培训计划ID
    /**
     * Inflated in initHead and added as the comment adapter's header; the observers and listeners
     * all find their views inside it, so initHead has to run before them.
     */
    lateinit var headView: View//头布局
    val evaluatingAdapter by lazy { EvaluatingAdapter() }//评测集适配器
    val courseCommentadapter by lazy { CourseCommentAdapter() }//评论列表适配器
    val trainingProcessAdapter by lazy { TrainingProcessAdapter() }//培训流程适配器
    /**
     * Created in initHead; its items' status values decide whether commenting and exams are
     * allowed, with 0 treated as not yet studied.
     */
    lateinit var coursewareListAdapter: CoursewareListVerticalAdapter//课件列表适配器
    /**
     * Built once in initHead, so the later isInitialized checks find it already set; it is reused
     * rather than rebuilt on each show.
     */
    lateinit var courseCommentDialog: BottomSheetDialog//课程评论对话框
    lateinit var allCourseDialog: CoursewareDialog//全部课件对话框
    /**
     * Replaced on every detail load; click handlers check isInitialized because they can fire
     * before the first load arrives.
     */
    lateinit var courseDetail: CoursePlanDetail//培训计划详情
    /**
     * Set in onRestart and after a comment is posted; nothing in this class sets it back to false.
     */
    var isRefresh = false//是否刷新数据
    override fun getLayoutRes(): Int = R.layout.activity_course_details

    /**
     * 课件学习完成，更新课件状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addStudRecordSuccess(data: AddTrainPlanSuccess) {
        // Every item whose newsId equals the event id gets status 1, which the comment and exam
        // gates read as studied; duplicates are all updated.
        for (item in coursewareListAdapter.data) {
            if (item.newsId == data.id) {
                item.status = 1
            }
        }
        // A full notify is used because the loop does not track which positions changed.
        coursewareListAdapter.notifyDataSetChanged()
    }

    /**
     * 刷新数据，状态改变
     */
    override fun onRestart() {
        // Returning from a courseware, exam, sign-in or upload screen reloads the plan so that the
        // changed statuses show.
        super.onRestart()
        // With this flag set, the detail observer posts AddTrainPlanSuccess when the staff status
        // comes back as 3.
        isRefresh = true
        showLoading()
        viewModel.getTrainPlanDetail(trainId)
    }

    /**
     * Tells BaseActivity which ViewModel class to build for viewModel.
     */
    override fun initViewModel(): Class<TrainingModel> = TrainingModel::class.java

    /**
     * 设置状态栏颜色
     */
    override fun setStatus() {
        // ImmersionBar's titleBar pads the title TextView below the status bar, and dark font
        // keeps the status icons readable on a light bar.
        super.setStatus()
        //设置沉浸式
        ImmersionBar.with(this).titleBar(slide_gradients_view.findViewById<TextView>(R.id.tv_title)).statusBarDarkFont(true)
            .init()
    }

    override fun initData() {
        super.initData()
        trainId = intent.getLongExtra("id", 0L)
        // Pull-to-refresh stays off; new data comes either from a full detail reload or from
        // load-more requesting the next comment page.
        course_comment_refresh.setEnableRefresh(false)
        course_comment_refresh.setOnLoadMoreListener {
            viewModel.getTrainComments(trainId)
        }
        course_comment_refresh.run {
            refreshFooter
        }
        // initHead must come first: it creates headView, which is added as a header next and which
        // initListener looks inside.
        initHead()//初始化头布局
        courseCommentadapter.addHeaderView(headView)
        initListener()
        showLoading()
        // The chain starts here: the detail result arrives in coursePlanDetailLiveData, and that
        // observer asks for the comments.
        viewModel.getTrainPlanDetail(trainId)//获取计划信息
    }

    override fun initObserve() {
        super.initObserve()
        viewModel.coursePlanDetailLiveData.observe(this, Observer {
            // Only on a reload, never on the first load, a staff status of 3 turns into an
            // AddTrainPlanSuccess event carrying the plan id.
            if (isRefresh && it.trainStaff.status == 3) {
                EventBusUtils.sendEvent(AddTrainPlanSuccess(it.id))
            }
            headView.findViewById<TextView>(R.id.tv_comment).text = "评论：${it.commentCount}"
            courseCommentadapter.userId = it.trainStaff.id//设置用户ID
            // Setting the page to 1 before asking means the comment observer raises it to 2 and
            // replaces the list instead of appending to it.
            viewModel.mCurrentComment = 1
            viewModel.getTrainComments(trainId)//获取评论列表
            // Stored here so that the click handlers and the type 1 branch below can read the
            // latest plan.
            courseDetail = it
            headView.findViewById<SongRegularStyleTextView>(R.id.tv_description).text = it.name//设置课程描述
            evaluatingAdapter.isTest = it.trainStaff.isTest//设置评估状态
            // Cleared before adding so that a reload does not show the exam plan twice.
            evaluatingAdapter.data.clear()//清空考试列表数据
            it.examPlan?.let { examPlan ->//判断是否为空
                evaluatingAdapter.addData(examPlan)
            }//添加数据
            //设置评论按钮是否可用
            headView.findViewById<TextView>(R.id.tv_course_comment).isEnabled =
                it.trainStaff.isComment == 0
            headView.findViewById<TextView>(R.id.tv_course_comment).text = if (it.trainStaff.isComment == 0) "写评论" else "已评论"
            it.imgUrl?.let { url ->//判断是否为空
                headView.findViewById<ImageView>(R.id.iv_cover).defaultLoad(url)
            }//设置课程图片
            // Type 1 shows the courseware list; other types show the flow list instead, type 2
            // with the focused-training title and type 3 also hiding the evaluation and lecturer
            // parts.
            if (it.type != 1) {
                headView.ly_courseware.visibility = View.GONE//隐藏课件信息
                headView.ly_process.visibility = View.VISIBLE//显示流程
                // The adapter is set again on each load, and the data is cleared before
                // setNewInstance so the flow list shows only this plan's steps.
                headView.rcy_training_process.adapter =  trainingProcessAdapter
                trainingProcessAdapter.data.clear()//清空流程数据
                // The adapter gets the whole plan as well as its flow list.
                trainingProcessAdapter.setTrainDetail(it)
                trainingProcessAdapter.setNewInstance(it.trainPlanFlowVoList)//添加流程数据
                trainingProcessAdapter.notifyDataSetChanged()
                //清空课件数量
                headView.findViewById<TextView>(R.id.tv_courseware).text = ""
                //更改培训详情标题
                if (it.type == 2) {
                    headView.findViewById<TextView>(R.id.tv_train_type_title)
                        .text = getString(R.string.focused_training)
                } else if (it.type == 3) {
                    headView.ly_evaluating.visibility = View.GONE//隐藏评测信息
                    headView.view_evaluating.visibility = View.GONE//隐藏评测信息下面布局
                    headView.tv_lecturer_introduction.visibility = View.GONE//隐藏讲师简介布局
                    headView.findViewById<TextView>(R.id.tv_train_type_title)
                        .text = getString(R.string.go_out_training)
                }
            } else {
                headView.ly_courseware.visibility = View.VISIBLE//显示课件信息
                headView.ly_process.visibility = View.GONE//隐藏流程
                // courseDetail was just set to this same plan, so this is the new courseware list;
                // the count label below reads the same list.
                coursewareListAdapter.setNewInstance(courseDetail.trainCourse?.trainCourseNewsList?.toMutableList())
                //设置课件个数
                headView.findViewById<TextView>(R.id.tv_courseware).text = "课件：${it.trainCourse?.trainCourseNewsList?.size}"
            }
        })
        // Comment pages: load-more is closed first and no-more-data is reset, so a fresh first
        // page can page again after an earlier list ran out.
        viewModel.courseCommentLiveData.observe(this, Observer {
            course_comment_refresh.finishLoadMore()
            course_comment_refresh.setNoMoreData(false)
            if(it==null) return@Observer
            // A page with other than 10 records is taken as the last one; for example 7 records
            // mark no more data, while 10 leave load-more open.
            if(it.records.size!=10)course_comment_refresh.finishLoadMoreWithNoMoreData()
            // The page number advances before the check: a request sent with page 1 arrives here,
            // becomes 2 and replaces the list, while later pages 3, 4 and so on are appended.
            viewModel.mCurrentComment++
            if (viewModel.mCurrentComment == 2) {
                courseCommentadapter.setNewInstance(it.records)
            } else {
                courseCommentadapter.addData(it.records)
            }
            // Load-more is switched off while the list is empty, leaving only the empty-comment
            // view under the header.
            course_comment_refresh.setEnableLoadMore(courseCommentadapter.data.size!=0)
        })
        // The dialog is dismissed on every result; only a non-null result counts as posted.
        viewModel.commentLiveData.observe(this, Observer {
            if (this@CourseDetailsActivity::courseCommentDialog.isInitialized && courseCommentDialog.isShowing) {
                courseCommentDialog.dismiss()
            }
            if (it != null) {
                // The button is locked at once, without waiting for the reload that follows.
                headView.findViewById<TextView>(R.id.tv_course_comment).isEnabled = false
                headView.findViewById<TextView>(R.id.tv_course_comment).text = "已评论"
                showMsg(resources.getString(R.string.add_comment_success))
                // Other screens can follow the TraingCommentsSuccess event for this plan.
                EventBusUtils.sendEvent(TraingCommentsSuccess(trainId))
                viewModel.mCurrentComment = 1
                isRefresh = true
                // The reload brings in the new comment count, and with the page reset to 1 the
                // list restarts from its first page.
                viewModel.getTrainPlanDetail(trainId)//获取计划信息
            }
        })
        // A staff scan result, whatever its value, opens the sign-in screen for this plan.
        viewModel.scanCodeLiveData.observe(this, Observer {
            SiginInActivity.newInstance(this, 1, trainId, false)
        })
        // If the plan cannot be loaded, the screen closes.
        viewModel.coursePlanDetailErrorLiveData.observe(this, Observer {
            finish()
        })
    }

    private fun initListener() {
        slide_gradients_view.findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // mDy adds up each dy into the total scroll offset (30 then 50 gives 80), which the
        // gradient title bar compares with its own height plus the status bar height.
        rcy_comment_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var mDy = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                mDy += dy
                slide_gradients_view.onScrollListener(
                    this@CourseDetailsActivity,
                    slide_gradients_view.height + ImmersionBar.getStatusBarHeight(this@CourseDetailsActivity),
                    mDy,
                    R.mipmap.nav_icon_back,
                    R.mipmap.nav_icon_back,
                    true,
                    true
                )
            }
        })

        // The comment button applies a check for each plan type before opening the dialog; it does
        // nothing until the plan has loaded.
        headView.findViewById<TextView>(R.id.tv_course_comment)
            .setOnClickListener {
                if (!this@CourseDetailsActivity::courseDetail.isInitialized) {
                    return@setOnClickListener
                }
                if (courseDetail.type == 1) {
                    // Type 1 needs every courseware item to have a status other than 0; an empty
                    // list passes.
                    var isRead = true
                    coursewareListAdapter.data.forEach {
                        if (it.status == 0) {
                            isRead = false
                        }
                    }
                    if (!isRead) {
                        showMsg(resources.getString(R.string.cannot_courseware_comment_hint))
                        return@setOnClickListener
                    }
                } else if (courseDetail.type == 2) {
                    // Type 2 blocks commenting only when sign-in is required (isSign 1) and the
                    // staff member has not signed in (signStatus 0).
                    if (courseDetail.isSign == 1 && courseDetail.trainStaff.signStatus == 0) {
                        showMsg(resources.getString(R.string.cannot_sigin_hint))
                        return@setOnClickListener
                    }
                } else if (courseDetail.type == 3) {
                    // Type 3 needs the staff member's file upload first (isUpload other than 0).
                    if (courseDetail.trainStaff.isUpload == 0) {
                        showMsg(resources.getString(R.string.cannot_upload_data_hint))
                        return@setOnClickListener
                    }
                }
                // The exam check comes next: for example a signed-in type 2 plan that has an exam
                // plan and isTest 0 still shows the test hint instead of the dialog.
                if ((courseDetail.type == 1 || courseDetail.type == 2) && courseDetail.examPlan != null && courseDetail.trainStaff.isTest == 0) {
                    showMsg(resources.getString(R.string.cannot_test_comment_hint))
                } else {
                    // The dialog is normally already built by initHead; this creates it only if it
                    // is missing.
                    if (!this@CourseDetailsActivity::courseCommentDialog.isInitialized) {
                        createCourseCommentDialog()//创建课程评论对话框
                    }
                    courseCommentDialog.show()
                    //弹出软键盘
                    showSoftInput(courseCommentDialog.et_comment)
                }
            }

    }

    /**
     * The listeners refer to courseCommentDialog, which is assigned once apply returns; they run
     * only on later user input, so the field is set by then.
     */
    private fun createCourseCommentDialog() {
        courseCommentDialog = BottomSheetDialog(this).apply {
            setContentView(R.layout.dialog_course_comment)
            // ADJUST_RESIZE shrinks the sheet's window when the keyboard appears, so the input and
            // buttons stay visible.
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            et_comment.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Publish is enabled only while the text is non-empty; a rating alone is not
                    // enough.
                    courseCommentDialog.tv_push.isEnabled =
                        courseCommentDialog.et_comment.text.toString().isNotEmpty()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

            })
            tv_cancel_comment.setOnClickListener {
                courseCommentDialog.dismiss()
            }
            tv_push.setOnClickListener {
                // Sends the rating, the text, the staff id as a String and the plan id; the result
                // arrives in the commentLiveData observer, which closes the dialog.
                viewModel.addTrainPlanComment(
                    courseCommentDialog.ratin_bar_comment.selectedNumber,
                    courseCommentDialog.et_comment.text.toString(),
                    courseDetail.trainStaff.id.toString(),
                    courseDetail.id
                )
            }
        }
    }

    /**
     * 初始化头布局
     */
    private fun initHead() {
        // The back button sits below the status bar, and ly_main is padded by the status bar
        // height plus 40dp so that the header content starts below the overlaid title bar.
        val layoutParams = slide_gradients_view.findViewById<ImageView>(R.id.iv_back).layoutParams as FrameLayout.LayoutParams
        layoutParams.setMargins(0, ImmersionBar.getStatusBarHeight(this), 0, 0)
        rcy_comment_view.adapter = courseCommentadapter
        // This keeps the header visible while the empty-comment view is shown.
        courseCommentadapter.headerWithEmptyEnable = true
        courseCommentadapter.setEmptyView(R.layout.empty_comment)
        // The view is inflated with no parent, since the adapter attaches it as a header.
        headView = LayoutInflater.from(this).inflate(R.layout.head_course_details, null)
        createCourseCommentDialog()//创建评论对话框
        headView.ly_main.setPadding(0, ImmersionBar.getStatusBarHeight(this) + 40f.dp2px(), 0, 0)
        //课件列表
        coursewareListAdapter = CoursewareListVerticalAdapter(this, -1)
        headView.rcy_courseware_list.adapter =  coursewareListAdapter
        //培训流程
        headView.rcy_training_process.adapter = trainingProcessAdapter
        // Items with no newsUrl only show a message; the others open the courseware screen with
        // the news, staff, plan, status and course ids.
        coursewareListAdapter.setOnItemClickListener { adapter, view, position ->
            val item = (adapter as CoursewareListVerticalAdapter).data[position]
            if (item.news.newsUrl == null) {
                showMsg(getString(R.string.courseware_not))
            } else {
                CoursewareDetailActivity.newIntance(this, item.newsId, courseDetail.trainStaff.id, trainId, item.status, item.courseId)
            }
        }
        //考试列表
        headView.rcy_evaluating.adapter = evaluatingAdapter
        evaluatingAdapter.setEmptyView(R.layout.empty_evaluating)
        // Exams open only after every courseware item is studied (an empty list passes); if the
        // exam needs a sign-in that is not done yet and signInType is not 0, its id is kept and a
        // scan starts instead.
        evaluatingAdapter.setOnItemClickListener { adapter, view, position ->
            val item = (adapter as EvaluatingAdapter).data[position]
            var isRead = true
            coursewareListAdapter.data.forEach {
                if (it.status == 0) {
                    isRead = false
                }
            }
            if (isRead) {
                if (item.isSignIn == EnumSignInExam.CODE_SIGN_YES
                    && item.status == EnumSignInStatusExam.CODE_SIGNSTATUS0
                    && item.signInType != 0
                ) {
                    // onActivityResult compares the scanned planId against this value.
                    examPlanId = item.id
                    startScan()
                    return@setOnItemClickListener
                }
                toExamDetailsActivity(item)//跳转到考试详情
            } else {
                showMsg(resources.getString(R.string.cannot_test_hint))
            }
        }
        //设置底部空白
        headView.rcy_evaluating.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val layoutManager = headView.rcy_evaluating.layoutManager as LinearLayoutManager
                val position = parent.getChildAdapterPosition(view)
                if (layoutManager.itemCount - 1 == position) {
                    outRect.bottom = 20f.dp2px()
                }
            }
        })
        //讲师介绍
        headView.tv_lecturer_introduction.setOnClickListener {
            // The lecturer object is passed under "data"; without a loaded plan or lecturer only a
            // message shows.
            if (this@CourseDetailsActivity::courseDetail.isInitialized && courseDetail.trainCourse?.trainLecturer != null) {
                val intent = Intent(this, LecturerIntroductionActivity::class.java)
                intent.putExtra("data", courseDetail.trainCourse?.trainLecturer)
                startActivity(intent)
            } else {
                showMsg(resources.getString(R.string.not_lecturer_intro))
            }
        }
        //培训流程的点击事件
        trainingProcessAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = (adapter as TrainingProcessAdapter).data[position]
            if (item.type == EnumTrainFlowType.siginCode) {
                if (courseDetail.signType == 1 || courseDetail.signType == 3) {
                    // No examPlanId is set for this scan; a type 2 code goes to trainPlanStaffScan
                    // in onActivityResult.
                    startScan()
                } else {
                    SiginInActivity.newInstance(this, 1, trainId, false)
                }
            } else if (item.type == EnumTrainFlowType.evaluationCode) {
                // This path skips the courseware-studied check that the exam list applies.
                if (evaluatingAdapter.data.size > 0) {
                    val plan = evaluatingAdapter.data[0]
                    if (plan.isSignIn == EnumSignInExam.CODE_SIGN_YES
                        && plan.status == EnumSignInStatusExam.CODE_SIGNSTATUS0
                        && plan.signInType != 0
                    ) {
                        examPlanId = plan.id
                        startScan()
                    } else {
                        toExamDetailsActivity(plan)//跳转到考试详情
                    }
                } else {
                    showMsg("无测评消息")
                }
            } else if (item.type == EnumTrainFlowType.upLoadFileCode) {
                // An upload step with status 1 only shows a message; any other status opens the
                // upload screen for this staff member and plan.
                if(item.status==1){
                    showMsg("功能开发中")
                }else{
                    UpLoadFileActivity.newInstance(this, courseDetail.trainStaff.id, 1, trainId)
                }
            } else if (item.type == EnumTrainFlowType.commentCode) {
                if (!this@CourseDetailsActivity::courseCommentDialog.isInitialized) {
                    createCourseCommentDialog()//创建课程评论对话框
                }
                courseCommentDialog.show()
                showSoftInput(courseCommentDialog.et_comment)

            } else if (item.type == EnumTrainFlowType.sigOutCode) {
                if (courseDetail.signType == 1 || courseDetail.signType == 3) {
                    startScan()
                } else {
                    SiginInActivity.newInstance(this, 1, trainId, false)
                }
            } else if (item.type == EnumTrainFlowType.completeCode) {
                // The completed step opens the archive screen.
                toActivity(ArchiveActivity::class.java)
            }
        }
    }

    /**
     * Set just before an exam sign-in scan and put back to 0 after every type 1 scan result, so a
     * stale id cannot match a later code.
     */
    var examPlanId = 0L//考试ID
    /**
     * Opens the scanner with album off, beep, vibration and barcode decoding on; the colors are
     * given as resource ids, and the result comes back to onActivityResult under ZXINGSCANCODE.
     */
    fun startScan() {
        val intent = Intent(this, CaptureActivity::class.java)
        /*ZxingConfig是配置类
         *可以设置是否显示相册、是否播放提示音、震动、
         * 是否扫描条形码、扫描框和扫描线颜色等
         */
        val config = ZxingConfig()
        config.isShowAlbum = false//是否显示相册
        config.isPlayBeep = true//是否播放扫描声音
        config.isShake = true//是否震动
        config.isDecodeBarCode = true//是否扫描条形码
        config.reactColor = R.color.colorPrimary//设置扫描框四个角的颜色
        config.scanLineColor = R.color.colors//设置扫描线的颜色
        intent.putExtra("zxingConfig", config)
        startActivityForResult(intent, ActivityRequestCode.ZXINGSCANCODE)
    }

    /**
     * 跳转到考试详情
     */
    private fun toExamDetailsActivity(examPlan: ExamPlan) {
        // Passes the exam's pattern, id, sign-in flag, status, used and total attempt counts and
        // title, plus true and this plan's id.
        ActivitySkipUtils.toExamDetailsSignIn(
            this,
            examPlan.pattern,
            examPlan.id,
            examPlan.isSignIn,
            examPlan.status,
            examPlan.useExamCount,
            examPlan.examCount,
            examPlan.title, true, trainId
        )
    }

    /**
     * The dialog uses the courseware adapter's own data list, or an empty list if the adapter is
     * not built yet.
     */
    private fun createCoursewareDialog() {
        var list = mutableListOf<TrainCourseNews>()
        if (::coursewareListAdapter.isInitialized) {
            list = coursewareListAdapter.data
        }
        // The dialog height is the measured root height minus 210dp; for example 1800px at density
        // 3 gives 1800 - 630 = 1170px.
        val height = fy_main.measuredHeight - 210f.dp2px()
        allCourseDialog = CoursewareDialog(this, list, height, -1, object : MyDialog.DismissList {
            override fun dismiss() {}
        })
        allCourseDialog.show()
        allCourseDialog.adapter?.setOnItemClickListener { adapter, view, position ->
            val item = allCourseDialog.adapter?.data?.get(position)
            // A missing item still opens the screen, with status 0 and course id 0 as fallbacks,
            // and the dialog is closed after each tap.
            CoursewareDetailActivity.newIntance(
                this,
                item?.newsId,
                courseDetail.trainStaff.id,
                trainId,
                item?.status ?: 0,
                item?.courseId ?: 0L
            )
            allCourseDialog.dismiss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful scan under ZXINGSCANCODE is handled; a null Intent ends here.
        if (resultCode == Activity.RESULT_OK && requestCode == ActivityRequestCode.ZXINGSCANCODE) {
            if (data == null) {
                return
            }
            val content = data.getStringExtra("codedContent")
            logEE("扫描结果为：${content}")
            content?.run {
                try {
                    // The scanned text is parsed as JSON into CodeData; bad JSON or missing nested
                    // fields throw and land in the catch, which shows the wrong-code message.
                    val codeData = Gson().fromJson<CodeData>(this, CodeData::class.java)
                    // Type 2 is a staff sign-in code: it is sent with the plan's staff id and the
                    // code's plan id, and the result goes to scanCodeLiveData.
                    if (codeData.type == 2)
                        viewModel.trainPlanStaffScan(trainId, courseDetail.trainStaff.id, codeData.trainPlanVo.id)
                    else {
                        if (codeData.type == 1) {
                            // Type 1 is an exam sign-in code: with examPlanId 42, a code whose
                            // planId is 42 opens the first exam, while 41 shows the mismatch
                            // message.
                            if (codeData.planQueryReqVO.planId == examPlanId && evaluatingAdapter.data.size > 0) {
                                toExamDetailsActivity(evaluatingAdapter.data[0])
                            } else {
                                showMsg(getString(R.string.planid_isno))
                            }
                            examPlanId = 0
                        } else {
                            // Any other code type shows the same message as a code that cannot be
                            // parsed.
                            showMsg(getString(R.string.please_scan_correct_code))
                        }
                    }
                } catch (e: Exception) {
                    showMsg(getString(R.string.please_scan_correct_code))
                    loggerE("${e.message}")
                }
            }
        }
    }

    /**
     * 考试完成事件，暂不处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun endExamEven(data: CompleteExam) {

    }

    companion object {
        // 启动该页面，需要传递的参数
        fun newIntance(activity: Activity, id: Long) {
            val intent = Intent(activity, CourseDetailsActivity::class.java)
            intent.putExtra("id", id)
            activity.startActivity(intent)
        }
    }
}
