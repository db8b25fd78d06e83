/*
 * Shows the detail page of one training plan for an employee. initData reads an optional
 * EmployeeRespVo and a plan id from the intent, fills the user header, shows loading and asks
 * UserPublicModel to fetch the plan. The result comes back through archivesTrainDetailData, which
 * initObserve watches. On each result the observer builds the page in sections: study info always,
 * sign-in only when isSign is 1, comments always, and the test section only when examPlan exists.
 * Last comes either the study record list (types 1 and 2) or the uploaded files and images. Every
 * section is a LinearLayout that gets title/content rows from creatTabTextView, with NOT_HINT
 * shown for missing values and timestamps formatted by TimeUtil.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.archive

import android.graphics.Rect
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.model.UserPublicModel
import com.pelratro.strong.learning.ui.activity.myInfo.adapter.TrainStudyRecordAdapter
import com.pelratro.strong.learning.ui.adapter.ImgAdapter
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.ui.entity.ArchivesTrainDetail
import com.pelratro.strong.learning.ui.entity.EmployeeRespVo
import com.pelratro.strong.learning.utils.TimeUtil
import com.pelratro.strong.learning.utils.loggerE
import com.pelratro.strong.learning.widget.LableTitleView
import com.pelratro.strong.learning.widget.StudyDetailsTabLayout
import com.pelratro.strong.learning.widget.UserDetailsView
import com.luck.picture.lib.entity.LocalMedia
import com.pelratro.strong.learning.widget.GlideEngine
import unnamed.dp2px

class ArchivesTrainDetailActivity : BaseActivity<UserPublicModel>() {

    /**
     * Study record adapter, created lazily on first use for types 1 and 2; setImgFile declares its
     * own local ImgAdapter with the same name, which hides this one inside that method.
     */
    val mAdapter by lazy { TrainStudyRecordAdapter() }


    /**
     * Placeholder text shown for every missing value; lazy so getString runs only once the
     * Activity has its resources.
     */
    val NOT_HINT by lazy{ getString(R.string.not_value) }

    override fun setStatus() {
        // White status bar with dark icons; fitsSystemWindows keeps the content below the bar.
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_archives_train_detail
    }

    override fun initViewModel(): Class<UserPublicModel> {
        return UserPublicModel::class.java
    }


    override fun initData() {
        super.initData()
        findViewById<View>(R.id.base_title_white_layout).visibility = View.VISIBLE
        // The employee extra is optional and, if absent, the user header is left as it is; a
        // missing id falls back to 0, and that 0 is still passed to the request.
        val dataBean = intent.getSerializableExtra("data") as EmployeeRespVo?
        val id = intent.getLongExtra("id", 0)
        findViewById<TextView>(R.id.title_content_def).text = "培训详情"
        dataBean?.let {
            findViewById<UserDetailsView>(R.id.user_detais_view_train_detail).setUserDetail(it)
        }
        // The response is handled in initObserve, not here.
        showLoading()
        viewModel.getMyTrainPlanDetails(id)
    }

    override fun initObserve() {
        super.initObserve()
        // Null emissions are skipped; the outer try logs an exception from any section so the
        // observer call ends without crashing the Activity.
        viewModel.archivesTrainDetailData.observe(this, Observer { data ->
            if (data == null) return@Observer
            try {
                setStudyDetail(data)
                // Only isSign == 1 shows the sign-in section; any other value hides its container.
                if (data.isSign == 1) {
                    setSignDetail(data)
                } else {
                    findViewById<LinearLayout>(R.id.ly_sign_content).visibility = View.GONE
                }
                setCommentDetail(data)
                if (data.examPlan != null) {
                    setTestDetail(data)
                } else {
                    findViewById<LinearLayout>(R.id.ly_test).visibility = View.GONE
                }
                // Types 1 and 2 hide the upload block and show study records; any other type hides
                // the study block and shows uploaded files instead.
                if (data.type == 1 || data.type == 2) {
                    findViewById<LinearLayout>(R.id.ly_up_load).visibility = View.GONE
                    // The record list is shown only when it is non-null and has at least one item;
                    // otherwise both its container and its title view are hidden.
                    if (data.trainStaff?.staffRecordList != null && data.trainStaff?.staffRecordList?.size!! > 0) {
                        mAdapter.setNewInstance(data.trainStaff?.staffRecordList?.toMutableList())
                        findViewById<RecyclerView>(R.id.rcy_view_study_record).adapter = mAdapter
                    } else {
                        findViewById<LinearLayout>(R.id.ly_study).visibility = View.GONE
                        findViewById<LableTitleView>(R.id.tv_study_title).visibility = View.GONE
                    }
                } else {
                    findViewById<LinearLayout>(R.id.ly_study).visibility = View.GONE
                    setUpLoadFileDetail(data)
                }
            } catch (e: Exception) {
                loggerE(e.message.toString())
            }
        })
    }

    /**
     * Adds the upload remark and upload time rows, then the image list; an exception here is
     * logged and ends only this section.
     */
    private fun setUpLoadFileDetail(data: ArchivesTrainDetail) {
        try {
            var uploadTime=NOT_HINT
            data.trainStaff.uploadTime?.let { time->
                uploadTime=TimeUtil.longToString(time, TimeUtil.fromatTypeYMDHMS)
            }
            findViewById<LinearLayout>(R.id.ly_file_detail).addView(creatTabTextView("上传说明", data.trainStaff.uploadRemark ?: NOT_HINT))
            findViewById<LinearLayout>(R.id.ly_file_detail).addView(creatTabTextView("上传时间", uploadTime))
            setImgFile(data)
        } catch (e: Exception) {
            loggerE(e.message.toString())
        }
    }

    private fun setImgFile(data: ArchivesTrainDetail) {
        // An empty list shows the "no image" text; a null list shows neither that text nor the
        // image list.
        data.trainStaff.basicFileList.let {
            if (it?.size == 0){
                findViewById<TextView>(R.id.tv_no_img).visibility = View.VISIBLE
            }
        }
        if (data.trainStaff.basicFileList != null) {
            val mLayoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rcy_up_img).layoutManager = mLayoutManager
            // Images scroll horizontally in a single row.
            mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            val mAdapter = ImgAdapter()
            findViewById<RecyclerView>(R.id.rcy_up_img).adapter = mAdapter
            mAdapter.setNewInstance(data.trainStaff.basicFileList?.toMutableList())
            findViewById<RecyclerView>(R.id.rcy_up_img).addItemDecoration(object :
                RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State,
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Only the last item gets a 30dp right margin, e.g. with 4 images only
                    // position 3, so the row does not end flush against the edge.
                    val itemPosition = parent.getChildAdapterPosition(view)
                    val manager = findViewById<RecyclerView>(R.id.rcy_up_img).layoutManager as LinearLayoutManager
                    // 最后一项右侧留白
                    if (itemPosition == manager.itemCount - 1) {
                        outRect.right = dp2px(30f)
                    }
                }
            })

            // On click, every item's fullFilePath goes into a LocalMedia list in adapter order, so
            // the clicked position points at the same image in the preview opened by GlideEngine.
            mAdapter.setOnItemClickListener { ad, view, position ->
                val arrayList = ArrayList<LocalMedia>()
                val fileList = mAdapter.data
                for (i in fileList.indices) {
                    val media = LocalMedia()
                    media.path = fileList[i].fullFilePath
                    arrayList.add(media)
                }
                GlideEngine.createGlideEngine()
                    .loadingImage(this@ArchivesTrainDetailActivity, position, arrayList)
            }
        }
    }

    private fun setCommentDetail(data: ArchivesTrainDetail) {
        try {
            var commentContentStr=NOT_HINT
            var commentTimeStr=NOT_HINT
            val commentStatusStr: String
            // With isComment == 1 the content and time are filled when present; with any other
            // value only the status row changes, and content and time stay as the placeholder.
            if (data.trainStaff.isComment == 1) {
                commentStatusStr="已评论"
                data.trainStaff.commentContent?.let {content->
                    commentContentStr=content
                }
                data.trainStaff.commentTime?.let { time->
                    commentTimeStr=TimeUtil.longToString(time, TimeUtil.fromatTypeYMDHMS)
                }
            } else {
                commentStatusStr="未评论"
            }
            findViewById<LinearLayout>(R.id.ly_comment_detail).addView(creatTabTextView("评论内容", commentContentStr))
            findViewById<LinearLayout>(R.id.ly_comment_detail).addView(creatTabTextView("评论状态", commentStatusStr))
            findViewById<LinearLayout>(R.id.ly_comment_detail).addView(creatTabTextView("评论时间", commentTimeStr))
        } catch (e: Exception) {
            loggerE(e.message.toString())
        }
    }

    private fun setTestDetail(data: ArchivesTrainDetail) {
        try {
            var testTitle=NOT_HINT
            var wrongErrorTimeStr=NOT_HINT
            data.examPlan?.let {
                testTitle=it.title
                // A wrongErrorTime of 0 counts as no time and keeps the placeholder; any other
                // value is formatted.
                if (it.wrongErrorTime != 0L) {
                    wrongErrorTimeStr= TimeUtil.longToString(it.wrongErrorTime, TimeUtil.fromatTypeYMDHMS)
                }
            }
            findViewById<LinearLayout>(R.id.ly_test_details).addView(creatTabTextView("测评名称", testTitle))
            // The result text comes from trainStaff.testStatusStr, not from examPlan.
            findViewById<LinearLayout>(R.id.ly_test_details).addView(creatTabTextView("测评结果", data.trainStaff.testStatusStr ?: NOT_HINT))
            var testTime=NOT_HINT
            data.trainStaff.testTime?.let { time->
                testTime=TimeUtil.longToString(time, TimeUtil.fromatTypeYMDHMS)
            }
            findViewById<LinearLayout>(R.id.ly_test_details).addView(creatTabTextView("测评时间", testTime))
            findViewById<LinearLayout>(R.id.ly_test_details).addView(creatTabTextView("错题学习时间", wrongErrorTimeStr))
        } catch (e: Exception) {
            loggerE(e.message.toString())
        }
    }

    private fun setSignDetail(data: ArchivesTrainDetail) {
        try {
            // The venue row is added only when cmsSite is non-null, so this section has either
            // three or four rows.
            data.cmsSite?.let {
                findViewById<LinearLayout>(R.id.ly_sign_detail).addView(creatTabTextView("培训场地", it.siteAddress))
            }
            // Status 0, 1 and 2 get their own labels; any other value, including negative ones,
            // shows the cancelled-sign-in label.
            var signStatusStr=when (data.trainStaff.signStatus) {
                0 -> {
                    "未签到"
                }
                1 -> {
                    "已签到"
                }
                2 -> {
                    "已签出"
                }
                else -> "取消签到"
            }

            var signInTimeStr=NOT_HINT
            var signOutTimeStr=NOT_HINT
            data.trainStaff.signInTime?.let { time->
                signInTimeStr= TimeUtil.longToString(time, TimeUtil.fromatTypeYMDHMS)
            }
            data.trainStaff.signOutTime?.let { time->
                signOutTimeStr= TimeUtil.longToString(time, TimeUtil.fromatTypeYMDHMS)
            }
            findViewById<LinearLayout>(R.id.ly_sign_detail).addView(creatTabTextView("签到状态", signStatusStr ))
            findViewById<LinearLayout>(R.id.ly_sign_detail).addView(creatTabTextView("签到时间", signInTimeStr))
            findViewById<LinearLayout>(R.id.ly_sign_detail).addView(creatTabTextView("签出时间", signOutTimeStr))
        } catch (e: Exception) {
            loggerE(e.message.toString())
        }
    }

    private fun setStudyDetail(data: ArchivesTrainDetail) {
        try {
            // Type 1 maps to online and 2 to focused training; every other value maps to outside
            // training, which matches the case in initObserve that shows the upload section.
            val studyTypeStr = when (data.type) {
                1 -> {
                    getString(R.string.online_training)
                }
                2 -> {
                    getString(R.string.focused_training)
                }
                else -> {
                    getString(R.string.go_out_training)
                }
            }
            //完成时间
            var completeTimeStr= NOT_HINT
            data.trainStaff.completeTime?.let { time->
                completeTimeStr=TimeUtil.longToString(time, TimeUtil.fromatTypeYMDHMS)
            }

            findViewById<LinearLayout>(R.id.ly_study_train).addView(creatTabTextView("培训名称", data.name))
            findViewById<LinearLayout>(R.id.ly_study_train).addView(creatTabTextView("培训方式", studyTypeStr))
            // beginTime and endTime are shown as received, without going through TimeUtil like the
            // other times.
            findViewById<LinearLayout>(R.id.ly_study_train).addView(creatTabTextView("计划开始时间", data.beginTime))
            findViewById<LinearLayout>(R.id.ly_study_train).addView(creatTabTextView("计划结束时间", data.endTime))
            findViewById<LinearLayout>(R.id.ly_study_train).addView(creatTabTextView("负责人", data.createdUserInfo.userName))
            // Only status 3 shows as passed; every other status, including null, shows as not
            // passed.
            findViewById<LinearLayout>(R.id.ly_study_train).addView(creatTabTextView("培训结果", if (data.trainStaff.status==3) "通过" else "不通过"))
            findViewById<LinearLayout>(R.id.ly_study_train).addView(creatTabTextView("完成时间", completeTimeStr))
            // Rows are added in this order, which sets their order on screen; a null classHour
            // shows the placeholder.
            findViewById<LinearLayout>(R.id.ly_study_train).addView(creatTabTextView("学时", data.trainStaff.classHour ?: NOT_HINT))
        } catch (e: Exception) {
            loggerE(e.message.toString())
        }
    }

    /**
     * Each call makes a new row view with the given title and content; the caller adds it to a
     * section container, so calling a builder again adds more rows rather than replacing them.
     */
    private fun creatTabTextView(title:String,content: String): StudyDetailsTabLayout{
        val layout =StudyDetailsTabLayout(this, null)
        layout.setContent(content)
        layout.setTitle(title)
        return layout
    }

}
