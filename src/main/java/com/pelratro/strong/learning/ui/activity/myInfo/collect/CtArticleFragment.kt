/*
 * Shows one type of the user's saved items as a paged, pull-to-refresh list, with an edit mode for
 * deleting several items at once. initAdapter wires the list and the swipe listeners and sends the
 * first query. toQueryCollect sends the page index and page size to CollectModel, whose
 * collectListData feeds showData, which either replaces the list or appends to it. The fields
 * current and isRefresh are shared by the listeners and showData, and must be set before each
 * query so the response is handled correctly. Edit mode, switched through isRedact, makes rows
 * toggle their checkbox instead of opening a detail page.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.collect

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.common.EnumUserBehaviorType
import com.pelratro.strong.learning.eventbus.BindEventBus
import com.pelratro.strong.learning.network.ServiceCreator
import com.pelratro.strong.learning.network.exception.ErrorData
import com.pelratro.strong.learning.ui.activity.AnswerWebViewActivity
import com.pelratro.strong.learning.ui.activity.NewsTBSWebViewActivty
import com.pelratro.strong.learning.ui.activity.myInfo.adapter.CollectAdapter
import com.pelratro.strong.learning.ui.activity.myInfo.entity.CollectEntity
import com.pelratro.strong.learning.ui.activity.myInfo.entity.Record
import com.pelratro.strong.learning.ui.base.BaseFragment
import com.pelratro.strong.learning.utils.KVUtils
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * @Description:     我的收藏里面的每种收藏的类型
 */
@BindEventBus
class CtArticleFragment : BaseFragment<CollectModel>() {

    // Kept in the arguments, so a fragment restored after rotation loads the same collection.
    val mType: String get() = requireArguments().getString("type", "")

    /**
     * Index of the last page shown. It is reset to 0 on refresh and only moves forward in
     * showData, once an appended page has actually arrived.
     */
    var current: Int = 0    //当前页
    val mAdapter: CollectAdapter by lazy { CollectAdapter() }
    val listData: MutableList<Record> = ArrayList()
    val requestMap: MutableMap<String, Any> = LinkedHashMap()
    /**
     * Ids gathered by one delete action; the list is cleared at the start of each.
     */
    val deletID: MutableList<Long> = ArrayList()
    var pageSize = 15   //每页的数量
    /**
     * Tells showData whether the next response replaces the list or is appended to it.
     */
    var isRefresh = true
    override fun setLayoutId(): Int = R.layout.fragment_ct_article

    override fun initView(view: View) {
        initAdapter()
        viewOnClick()
    }

    override fun initViewModel(): Class<CollectModel> = CollectModel::class.java

    override fun initObserve() {
        super.initObserve()
        viewModel.collectListData.observe(
            this,
            Observer {
                showData(it)
            }
        )
    }

    override fun requestState(error: ErrorData) {
        super.requestState(error)
        // On a failed request, both the refresh and the load-more spinners are stopped so the list
        // does not stay in a loading state; current is left unchanged.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
    }

    fun showData(bean: CollectEntity) {
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        val records = bean.records
        // Appended records and local deletions appear on screen only because the adapter was
        // handed listData itself in setNewInstance. Both paths rely on that.
        if (isRefresh) {
            listData.clear()
            listData.addAll(records)
            mAdapter.setNewInstance(listData)
        } else {
            listData.addAll(records)
            current++
        }
        // With pageSize 15, a page of 7 records means the end has been reached and load-more is
        // disabled. The message is shown only when paging, not on a reload.
        if (records.size < pageSize) {
            if (!isRefresh) {
                showMsg("没有更多数据了")
            }
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
        }
        mAdapter.notifyDataSetChanged()
        (activity as CollectActivity).titleRightVisibility()
    }


    private fun initAdapter() {
        view!!.findViewById<RecyclerView>(R.id.collect_Rlv).layoutManager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.collect_Rlv).adapter = mAdapter
        mAdapter.setEmptyView(R.layout.empty_layout)
        // Copies the checkbox state into the record, then recounts so the delete button label
        // matches.
        mAdapter.setOnItemChildClickListener { _, view, pos ->
            mAdapter.getItem(pos).isCheck = (view as CheckBox).isChecked
            selectorItem(0)
        }
        mAdapter.setOnItemClickListener { _, view, pos ->
            val record = mAdapter.data[pos]


            // showType 0 is browse mode, where a tap opens the item. In edit mode a tap on the row
            // acts like a tap on its checkbox.
            if (mAdapter.showType == 0) {
                activity?.let {
                    if (mType == EnumUserBehaviorType.PracticeCode) {
                        // Practice items open a parsing page built from BASE_H5, the item id and
                        // the stored token. Every other type opens the news web view with the
                        // record id and this fragment's type.
                        val url = ServiceCreator.BASE_H5+"parsing?id="+mAdapter.getItem(pos).id+"&from=wrongNote&token="+ KVUtils.getData("token","")
                        AnswerWebViewActivity.toActivity(it,url,"题目解析")
                    }else{
                        NewsTBSWebViewActivty.newInstance(
                            it,
                            record.id.toString(),
                            mType
                        )
                    }
                }
            } else {
                view.findViewById<View>(R.id.collect_cb).performClick()
            }
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            isRefresh = true
            current = 0
            toQueryCollect()
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            isRefresh = false
            // The request is sent with the next page, then the counter is restored. For example,
            // with current 2, page 3 is requested and current returns to 2. showData raises it to
            // 3 on success, while a failure leaves it at 2, so a retry asks for page 3 again.
            current++
            toQueryCollect()
            // The counter only moves on once the page has arrived, in showData.
            current--
        }
        toQueryCollect()
    }


    fun toQueryCollect() {
        // The map is reused for every query and overwrites the same two keys each time.
        requestMap["current"] = current
        requestMap["size"] = pageSize
        viewModel.queryCollect(mType, requestMap)
    }

    /**
     * isCheckAll 1 checks every row, 2 unchecks every row, and 0 only counts the rows already
     * checked.
     */
    private fun selectorItem(isCheckAll: Int) {
        var checkNum = 0
        for (bean in mAdapter.data) {
            if (isCheckAll == 1) {
                bean.isCheck = true
            } else if (isCheckAll == 2) {
                bean.isCheck = false
            }
            if (bean.isCheck) {
                checkNum++
            }

        }

        // With three rows checked, the button turns red and reads 删除(3). With none, it is grey and
        // plain.
        if (checkNum > 0) {
            view!!.findViewById<TextView>(R.id.delete_tv).setTextColor(ContextCompat.getColor(context!!, R.color.c_DE5054))
            view!!.findViewById<TextView>(R.id.delete_tv).text = "删除($checkNum)"
        } else {
            view!!.findViewById<TextView>(R.id.delete_tv).setTextColor(ContextCompat.getColor(context!!, R.color.c_A9A9BA))
            view!!.findViewById<TextView>(R.id.delete_tv).text = "删除"
        }
    }

    /**
     * Called to switch edit mode on or off. It shows or hides the bottom bar and redraws the rows
     * for the new showType.
     */
    override fun isRedact(isEdit: Boolean) {

        if (isEdit) {
            mAdapter.showType = 1
            view!!.findViewById<LinearLayout>(R.id.btm_layout).visibility = View.VISIBLE
        } else {
            mAdapter.showType = 0
            view!!.findViewById<LinearLayout>(R.id.btm_layout).visibility = View.GONE

        }
        mAdapter.notifyDataSetChanged()


    }


    /**
     * 按钮点击事件
     * 删除选中项
     */

    private fun viewOnClick() {

        view!!.findViewById<TextView>(R.id.delete_tv).setOnClickListener {
            deletID.clear()
            // Removing through the iterator allows checked rows to be deleted from listData while
            // it is being walked.
            val listIterator = listData.iterator()

            while (listIterator?.hasNext()!!) {
                val bean = listIterator.next()
                if (bean.isCheck) {
                    deletID.add(bean.id)
                    listIterator.remove()
                }
            }
            // Rows are removed from the screen before cancelCollect is sent. Resetting the
            // select-all label and recounting returns the delete button to its empty state.
            if (deletID.isNotEmpty()) {
                view!!.findViewById<TextView>(R.id.select_all).text = "全选"
                selectorItem(0)
                mAdapter.notifyDataSetChanged()
                viewModel.cancelCollect(deletID,mType)

            }


        }


        view!!.findViewById<TextView>(R.id.select_all).setOnClickListener {

            // The button's own label serves as the select-all state. It switches between selecting
            // every row and clearing every row.
            if (view!!.findViewById<TextView>(R.id.select_all).text == "全选") {
                view!!.findViewById<TextView>(R.id.select_all).text = "取消全选"
                selectorItem(1)
            } else {
                view!!.findViewById<TextView>(R.id.select_all).text = "全选"
                selectorItem(2)
            }

            mAdapter.notifyDataSetChanged()
        }

    }


    /**
     * Reloads from the first page, the same as a pull-to-refresh but without the gesture.
     */
    fun refresh() {
        isRefresh = true
        current = 0
        toQueryCollect()
    }


    companion object {
        /**
         * Stores the type in the arguments, where mType reads it back. A fragment recreated by the
         * system keeps it.
         */
        fun newInstance(mType:String): CtArticleFragment  = CtArticleFragment().apply {
            arguments = Bundle().apply { putString("type", mType) }
        }

    }
}
