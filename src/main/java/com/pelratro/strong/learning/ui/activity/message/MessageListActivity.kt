/*
 * Shows the message history of one conversation in a list and opens a course, exam or news screen
 * when a child view of an item is tapped. initData reads the id extra and sets up the list. It
 * then requests the first page with an empty lastTagId and marks the conversation read. The
 * history observer stores the returned cursor and passes the messages through analysisAdapterData,
 * which parses each item's params JSON into a typed field. It then either replaces the list or
 * inserts the older page at the top. The pull-down gesture fetches older messages and is switched
 * off once the response reports no more.
 */
package com.pelratro.strong.learning.ui.activity.message

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.google.gson.Gson
import com.scwang.smart.refresh.header.ClassicsHeader
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.common.EnumBizMsgType
import com.pelratro.strong.learning.common.EnumUserBehaviorType
import com.pelratro.strong.learning.eventbus.EventBusUtils
import com.pelratro.strong.learning.model.MessageModel
import com.pelratro.strong.learning.ui.activity.NewsTBSWebViewActivty
import com.pelratro.strong.learning.ui.activity.classtraining.CourseDetailsActivity
import com.pelratro.strong.learning.ui.activity.exam.ExamActivity
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.ui.entity.Msg
import com.pelratro.strong.learning.ui.entity.MsgComment
import com.pelratro.strong.learning.ui.entity.MsgExamPlan
import com.pelratro.strong.learning.ui.entity.MsgLike
import com.pelratro.strong.learning.ui.entity.MsgNotice
import com.pelratro.strong.learning.ui.entity.MsgPracticetests
import com.pelratro.strong.learning.ui.entity.MsgPracticetestsUploadReview
import com.pelratro.strong.learning.ui.entity.MsgTrainPlan
import com.pelratro.strong.learning.ui.entity.MsgTrainPlanUploadReview
import com.pelratro.strong.learning.ui.entity.RefreshUnReadMsg
import kotlinx.android.synthetic.main.activity_message.*

class MessageListActivity : BaseActivity<MessageModel>() {
    // Conversation id from the intent, 0 when the extra is absent. It is sent with every history
    // request, with setRead and in the RefreshUnReadMsg event.
    var id: Long = 0L

    /**
     * true 刷新界面
     * false 可分页
     */
    var isRefresh = true

    val gson by lazy { Gson() }
    val mAdapter by lazy { MessageAdapter(Gson()) }
    // Paging cursor: empty for the first request and replaced by the lastTagId of each response,
    // so the next pull asks for the page before it.
    var lastTagId = ""
    override fun initViewModel() = MessageModel::class.java
    override fun initData() {
        super.initData()
        id = intent.getLongExtra("id", 0L)
        val title = intent.getStringExtra("title")
        base_title_blue_layout.visibility = View.VISIBLE
        title_content_blue.text = title
        initRcyView()
        viewModel.getMyMsgHistory(id, lastTagId)
        viewModel.setRead(id)

        // Relies on the typed fields filled in by analysisAdapterData, so a training item whose
        // parsed field is null does nothing on click. The text, like and comment types have no
        // action.
        mAdapter.setOnItemChildClickListener { _, _, position ->
            val data = mAdapter.data[position]
            when (data.bizMsgType) {
                EnumBizMsgType.text_msg -> { }

                EnumBizMsgType.like -> { }

                EnumBizMsgType.comment_msg -> { }

                EnumBizMsgType.train_plan_upload_review -> {//培训备案
                    data.msgTrainPlanUploadReview?.let {
                        CourseDetailsActivity.newIntance(this, it.trainId)
                    }
                }
                EnumBizMsgType.practicetests_upload_review -> {//练习备案
                    toActivity(ExamActivity::class.java)
                }

                EnumBizMsgType.train_plan -> {//培训计划
                    data.msgTrainPlan?.let {
                        CourseDetailsActivity.newIntance(this, it.trainId)
                    }
                }
                EnumBizMsgType.practicetests -> {//练习计划
                    toActivity(ExamActivity::class.java)
                }

                EnumBizMsgType.news_msg->{
                    //培训新闻
                    val fromJson = gson.fromJson(data.params, MsgNotice::class.java)
                    NewsTBSWebViewActivty.newInstance(this, fromJson.newsId.toString(), EnumUserBehaviorType.NewsCode)
                }
                EnumBizMsgType.exam_plan ->{
                    toActivity(ExamActivity::class.java)
                }
            }
        }

    }

    private fun initRcyView() {
        rcy_notice_view.adapter = mAdapter
        val customView =
            LayoutInflater.from(this).inflate(R.layout.empty_layout, null)
        val findViewById = customView.findViewById<TextView>(R.id.tv_msg)
        findViewById.text = "暂无消息"
        mAdapter.setEmptyView(customView)
        // The pull-down gesture loads older history, not newer messages. Setting isRefresh to
        // false makes the observer insert the page at the top instead of replacing the list.
        refreshLayout.setOnRefreshListener {
            isRefresh = false
            viewModel.getMyMsgHistory(id, lastTagId)
        }
        // Load-more at the bottom stays off, because paging only goes backwards through the top of
        // the list.
        refreshLayout.setEnableLoadMore(false)
        val refreshHeader = refreshLayout.refreshHeader
        // Assumes the header is a ClassicsHeader, then hides its last-update time and replaces the
        // arrow with a transparent drawable.
        if (refreshHeader != null) {
            val header = refreshHeader as ClassicsHeader
            header.setEnableLastTime(false)
            header.setArrowResource(R.drawable.bg_transparent)
        }
    }

    override fun initObserve() {
        super.initObserve()
        viewModel.msgHistoryData.observe(this, {
            lastTagId = it?.lastTagId.toString()
            refreshLayout.finishRefresh()
          // Pulling is allowed only while the server reports more history, so the last page turns
          // the gesture off.
          if(it.hasMore){
              refreshLayout.setEnableRefresh(true)
          }else{
              refreshLayout.setEnableRefresh(false)
          }
            // First load: replace the data and scroll to the last position, which after the
            // reversal is the final message. Later pages go in at index 0 so the items already
            // shown stay below the older ones.
            if(isRefresh){
                mAdapter.setNewInstance(analysisAdapterData(it.msgs))
                rcy_notice_view.scrollToPosition(mAdapter.data.size-1)
            }else{
                mAdapter.addData(0, analysisAdapterData(it.msgs))
            }
        })
        // Once the read call answers, posts RefreshUnReadMsg carrying this conversation id.
        viewModel.setReadData.observe(this, {
            EventBusUtils.sendEvent(RefreshUnReadMsg(id))
        })
    }

    // Changes the given list in place, then returns a reversed copy. Types with no case are
    // removed. text_msg, collect and approval are kept unparsed, and every other listed type gets
    // its params JSON parsed into the matching field.
    private fun analysisAdapterData(msgs: MutableList<Msg>): MutableList<Msg> {
        val iterator = msgs.iterator()
        while (iterator.hasNext()) {
            val msg = iterator.next()
            when (msg.bizMsgType) {
                EnumBizMsgType.text_msg -> {

                }

                EnumBizMsgType.like -> {
                    msg.msgLike = gson.fromJson(msg.params, MsgLike::class.java)
                }

                EnumBizMsgType.comment_msg -> {
                    msg.msgComment = gson.fromJson(msg.params, MsgComment::class.java)
                }

                EnumBizMsgType.train_plan_upload_review -> {//培训备案
                    msg.msgTrainPlanUploadReview =
                        gson.fromJson(msg.params, MsgTrainPlanUploadReview::class.java)
                }
                EnumBizMsgType.practicetests_upload_review -> {//练习备案
                    msg.msgPracticetestsUploadReview =
                        gson.fromJson(msg.params, MsgPracticetestsUploadReview::class.java)
                }

                EnumBizMsgType.train_plan -> {//培训计划
                    msg.msgTrainPlan =
                        gson.fromJson(msg.params, MsgTrainPlan::class.java)

                }
                EnumBizMsgType.practicetests -> {//练习计划
                    msg.msgPracticetests =
                        gson.fromJson(msg.params, MsgPracticetests::class.java)
                }

                EnumBizMsgType.news_msg->{
                    msg.msgNotice = gson.fromJson(msg.params, MsgNotice::class.java)
                }
                EnumBizMsgType.exam_plan ->{
                    msg.msgExamPlan = gson.fromJson(msg.params, MsgExamPlan::class.java)
                }



                EnumBizMsgType.collect -> {

                }
                EnumBizMsgType.approval -> {

                }
                else -> {
                    // Removing through the iterator lets items be deleted during traversal without
                    // a ConcurrentModificationException.
                    iterator.remove()
                }
            }
        }

        // For example, input [m3, m2, m1] comes back as [m1, m2, m3], so the first page's last
        // element is the one scrolled to.
        val mutableList = msgs.reversed().toMutableList()
        return mutableList
    }


    override fun getLayoutRes() = R.layout.activity_message
}
