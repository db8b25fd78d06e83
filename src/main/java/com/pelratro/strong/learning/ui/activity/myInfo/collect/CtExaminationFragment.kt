/*
 * Shows a user's collected records in a checkable list. initView sets up the list and buttons,
 * then requests page `current` of size `pageSize` from CollectModel, and initObserve feeds the
 * results into listData. In edit mode (isRedact) rows become selectable, and selectorItem keeps
 * the delete label's count matching the records' isCheck flags.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.collect

import android.view.View
import android.widget.CheckBox
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.common.EnumUserBehaviorType
import com.pelratro.strong.learning.ui.activity.myInfo.adapter.CollectAdapter
import com.pelratro.strong.learning.ui.activity.myInfo.entity.Record
import com.pelratro.strong.learning.ui.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_ct_article.*

class CtExaminationFragment : BaseFragment<CollectModel>() {

    // These values are copied into requestMap only once, in initView, so changing them later does
    // not change a request already sent.
    var current = 0
    val requestMap = mutableMapOf<String, Any?>()
    var pageSize = 15

    private val mAdapter by lazy { CollectAdapter() }
    val listData = mutableListOf<Record>()

    override fun setLayoutId(): Int {
        return R.layout.fragment_ct_article
    }

    override fun initViewModel(): Class<CollectModel> {
        return CollectModel::class.java
    }

    override fun initView(view: View) {
        initAdapter()
        viewOnClick()

        requestMap["current"] = current
        requestMap["size"] = pageSize
        viewModel.queryCollect(
            EnumUserBehaviorType.KnowledgeCode,
            requestMap
        )
    }

    override fun initObserve() {
        super.initObserve()
        // Each non-empty emission is appended to listData, not swapped in, so rows build up across
        // loads; an empty result only shows the empty layout and keeps existing rows.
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
        mAdapter.setEmptyView(R.layout.empty_layout)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val curBean = mAdapter.getItem(position)
            // The tapped child is cast to CheckBox, so every child click view in a row must be a
            // checkbox; its state is stored on the record before recounting.
            curBean.isCheck = (view as CheckBox).isChecked
            selectorItem(0)
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (mAdapter.showType == 0) {
                showMsg("点击$position 错题")

            } else {
                // In edit mode a row tap simulates a tap on its checkbox, so the whole row works
                // as the toggle.
                view.findViewById<View>(R.id.mistake_cb).performClick()
            }

        }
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
        // Example: three records with two checked and mode 0 give the label with (2); mode 2
        // clears all three, count stays 0 and the plain label shows.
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
        // Rebinding every row makes each one pick up the new showType.
        mAdapter.notifyDataSetChanged()
    }

    private fun viewOnClick() {
        delete_tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Removing through the iterator lets checked records be dropped while walking
                // listData, without a concurrent-modification error; the removal happens only in
                // memory.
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
                // The current label text picks the mode: while it reads 全选, the tap checks every
                // record and flips the label, otherwise it unchecks them all.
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
