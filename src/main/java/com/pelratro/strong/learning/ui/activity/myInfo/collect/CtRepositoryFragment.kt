/*
 * Shows a user's collected records in a checkable list. A row tap opens the record's page while
 * browsing and toggles its selection while editing. initView runs initAdapter, which sets up the
 * list, fills requestMap and sends the first CollectModel query, then viewOnClick wires the delete
 * and select-all buttons. initObserve appends non-empty results into listData for the adapter, and
 * isRedact switches showType and the bottom bar.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.collect

import android.view.View
import android.widget.CheckBox
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.common.EnumUserBehaviorType
import com.pelratro.strong.learning.ui.activity.NewsTBSWebViewActivty
import com.pelratro.strong.learning.ui.activity.myInfo.adapter.CollectAdapter
import com.pelratro.strong.learning.ui.activity.myInfo.entity.Record
import com.pelratro.strong.learning.ui.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_ct_article.*

class CtRepositoryFragment : BaseFragment<CollectModel>() {
    var isRefresh = true

    var current = 0
    private val mAdapter by lazy { CollectAdapter() }
    var pageSize = 15
    val requestMap = mutableMapOf<String, Any?>()
    val listData = mutableListOf<Record>()

    override fun setLayoutId(): Int {
        return R.layout.fragment_ct_article
    }

    override fun initView(view: View) {
        initAdapter()
        viewOnClick()
    }

    override fun initViewModel(): Class<CollectModel> {
        return CollectModel::class.java
    }

    override fun initObserve() {
        super.initObserve()
        // Records are appended on every non-empty emission; an empty one only reveals the empty
        // layout and leaves current rows as they are.
        viewModel.collectListData.observe(this, Observer {
            if (it.records.isNotEmpty()) {
                listData.addAll(it.records)
                mAdapter.setNewInstance(listData)
                empty_layout.visibility = View.GONE
            } else {
                empty_layout.visibility = View.VISIBLE

            }
        })
    }

    private fun initAdapter() {
        collect_Rlv.layoutManager = LinearLayoutManager(context)
        collect_Rlv.adapter = mAdapter
        // requestMap is filled here, before the query at the end of this method, and is not
        // rebuilt for later requests.
        requestMap["current"] = current
        requestMap["size"] = pageSize
        mAdapter.setEmptyView(R.layout.empty_layout)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val curBean = mAdapter.getItem(position)
            // The child view is cast to CheckBox, so only checkbox children may be registered for
            // clicks; the record takes its state, then the label is recounted.
            curBean.isCheck = (view as CheckBox).isChecked
            selectorItem(0)
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val recordBean: Record = mAdapter.data.get(position)
            if (mAdapter.showType == 0) {
                // activity?.let skips opening the page when the fragment has no host activity; the
                // record id is passed as a string.
                activity?.let {
                    NewsTBSWebViewActivty.newInstance(
                        it,
                        recordBean.id.toString(),
                        "知库"
                    )
                }
            } else {
                // In edit mode the row tap is forwarded to its collect_cb checkbox, so the child
                // click listener above updates the record.
                view.findViewById<View>(R.id.collect_cb).performClick()
            }
        }

        // The query is sent last, after the adapter and both click listeners are in place.
        viewModel.queryCollect(
            EnumUserBehaviorType.KnowledgeCode,
            requestMap
        )


    }

    // 1 checks every item, 2 unchecks every item, anything else only recounts
    private fun selectorItem(isCheckAll: Int) {
        var count = 0
        for (re: Record in mAdapter.data) {
            if (isCheckAll == 1) {
                re.isCheck = true
            } else if (isCheckAll == 2) {
                re.isCheck = false
            }
            if (re.isCheck) count++
        }
        // Example: with four records, selectorItem(1) checks all four and the label shows (4);
        // selectorItem(0) changes no flags and only recounts.
        delete_tv.text = if (count > 0) "删除($count)" else "删除"
    }

    override fun isRedact(isEdit: Boolean) {
        if (isEdit) {
            mAdapter.showType = 1
            btm_layout.visibility = View.VISIBLE

        } else {
            mAdapter.showType = 0
            btm_layout.visibility = View.GONE
        }
        mAdapter.notifyDataSetChanged()
    }

    private fun viewOnClick() {
        delete_tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Checked records are removed through the iterator so listData can change while
                // being walked; then the label is recounted and rows are refreshed.
                val it: MutableIterator<Record> = listData.iterator()
                while (it.hasNext()) {
                    if (it.next().isCheck) {
                        it.remove()
                    }
                }
                selectorItem(0)
                mAdapter.notifyDataSetChanged()
            }
        })

        select_all.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The label text decides whether this tap checks every record or clears them all.
                if (select_all.text == "全选") {
                    select_all.text = "取消全选"
                    selectorItem(1)
                } else {
                    select_all.text = "全选"
                    selectorItem(2)
                }
                mAdapter.notifyDataSetChanged()
            }
        })
    }

}
