/*
 * Shows the user's message sessions and opens MessageListActivity for the session that is tapped.
 * Every reload goes through viewModel.getMsgUserSessionsHistory: on start, on pull to refresh, on
 * RefreshMsgList and RefreshUnReadMsg events, and when the fragment is shown again. Results come
 * back through msgSessionsData, whose observer ends the refresh animation and replaces the whole
 * list.
 */
package com.pelratro.strong.learning.ui.fragment.message

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.eventbus.BindEventBus
import com.pelratro.strong.learning.model.MessageModel
import com.pelratro.strong.learning.ui.activity.message.MessageListActivity
import com.pelratro.strong.learning.ui.base.BaseFragment
import com.pelratro.strong.learning.ui.entity.RefreshMsgList
import com.pelratro.strong.learning.ui.entity.RefreshUnReadMsg
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 消息：会话列表，点开进入该会话的消息历史
 */
@BindEventBus
class MessageFragment : BaseFragment<MessageModel>() {

    companion object {
        fun newInstance(): MessageFragment = MessageFragment()
    }

    /**
     * Created on first use, in initData.
     */
    private val mAdapter by lazy { MsgSessionsAdapter() }

    override fun initViewModel(): Class<MessageModel> = MessageModel::class.java

    override fun setLayoutId(): Int = R.layout.fragment_message

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBus(data: RefreshMsgList) {
        viewModel.getMsgUserSessionsHistory()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBus(data: RefreshUnReadMsg) {
        viewModel.getMsgUserSessionsHistory()
    }

    override fun initData(savedInstanceState: Bundle?) {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rcy_sessions)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = mAdapter
        // The empty layout shows whenever the loaded list has no sessions.
        mAdapter.setEmptyView(R.layout.empty_layout)
        mAdapter.setOnItemClickListener { _, _, position ->
            if (isFastDoubleClick()) return@setOnItemClickListener
            val session = mAdapter.data[position]
            val intent = Intent(activity, MessageListActivity::class.java)
            // MessageListActivity gets the session id as id and the name as title; a null name
            // gives an empty title.
            intent.putExtra("id", session.sessionId)
            intent.putExtra("title", session.mideaInfo.name ?: "")
            startActivity(intent)
        }
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_msg)
        // Load more is off, and each result replaces the list rather than adding to it.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener {
            viewModel.getMsgUserSessionsHistory()
        }
        viewModel.getMsgUserSessionsHistory()
    }

    override fun initObserve() {
        super.initObserve()
        viewModel.msgSessionsData.observe(viewLifecycleOwner, Observer {
            // finishRefresh runs on every result, including loads that a pull did not start.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_msg).finishRefresh()
            mAdapter.setNewInstance(it.toMutableList())
        })
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The view check avoids reloading before the view exists, because the observer calls
        // requireView when the data arrives.
        if (!hidden && view != null) {
            viewModel.getMsgUserSessionsHistory()
        }
    }
}
