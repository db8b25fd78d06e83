/*
 * Shows the points detail screen: a horizontal strip of daily statistics on top and, below it, the
 * score entries of the selected day. initData sets the title, configures both lists and requests
 * page 1 with 50 items. The integralDetailData observer appends the statistics, preselects the
 * last day and fills the lower list through showBContent. showBContent and the observer share
 * selectorIndex and the isCheck flags in listDataT, so only one day is marked at a time.
 * showBContent indexes listDataT and relies on data having arrived first.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.integral

import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.model.UserPublicModel
import com.pelratro.strong.learning.ui.activity.myInfo.adapter.IntegralDetailBAdapter
import com.pelratro.strong.learning.ui.activity.myInfo.adapter.IntegralDetailTAdapter
import com.pelratro.strong.learning.ui.activity.myInfo.entity.IntegralStatistics
import com.pelratro.strong.learning.ui.base.BaseActivity
import unnamed.dp2px

/**
 * 积分明细
 */
class IntegralDetailActivity : BaseActivity<UserPublicModel>() {
    private val layoutRes: Int = R.layout.activity_integral_detail
    private val mAdapterB: IntegralDetailBAdapter by lazy { IntegralDetailBAdapter() }
    private val mAdapterT: IntegralDetailTAdapter by lazy { IntegralDetailTAdapter() }
    override fun getLayoutRes(): Int = layoutRes
    override fun setStatus() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)//状态栏颜色，不写默认透明色
            .statusBarDarkFont(true)//状态栏字体是深色，不写默认为亮色
            .fitsSystemWindows(true)//解决状态栏和布局重叠问题，任选其一，默认为false，当为true时一定要指定statusBarColor(colorId),不然状态栏为透明色，还有一些图片需要设置才能达到状态栏沉浸的效果
            .init()
    }

    override fun initViewModel(): Class<UserPublicModel> {
        return UserPublicModel::class.java
    }
    /**
     * Index in listDataT of the day currently marked checked; showBContent reads it to clear the
     * old mark.
     */
    var selectorIndex =0
    /**
     * Holds the statistics shown by the top adapter; isCheck flags toggled here are redrawn
     * through notifyItemChanged.
     */
    val listDataT: MutableList<IntegralStatistics> = ArrayList()
    override fun initObserve() {
        super.initObserve()
        viewModel.integralDetailData.observe(this, { entity ->
            if (entity == null) return@observe
            // Appends rather than replaces, so a second emission keeps the earlier days in front
            // of the new ones.
            listDataT.addAll(entity.integralStatisticsList)
            if (listDataT.isEmpty()) return@observe
            // The last entry is preselected. An empty statistics list returns above.
            listDataT.last().isCheck=true
            selectorIndex = listDataT.lastIndex
            // Set before setNewInstance so that the rows bound for the new list already see this
            // value.
            mAdapterT.highestSum = entity.highestSum
            mAdapterT.setNewInstance(listDataT)
            findViewById<TextView>(R.id.todayTotalIntegral).text = "当日积分:${listDataT.last().integral}"
            findViewById<TextView>(R.id.todayTime).text = listDataT.last().time.toString()
            // Here position equals selectorIndex, so showBContent clears and then resets the same
            // flag; that day stays checked and the lower list is filled.
            showBContent(selectorIndex)
        })

    }

    override fun initData() {
        findViewById<View>(R.id.base_title_white_layout).visibility=View.VISIBLE
        findViewById<TextView>(R.id.title_content_def).text = "积分明细"
        initAdapter()
        val dataMap = mutableMapOf<String, Any>()
        // Only this first page of up to 50 entries is ever requested.
        dataMap["size"] = 50
        dataMap["current"] = 1
        viewModel.queryIntegralDetail(dataMap)
    }

    private fun initAdapter() {
        findViewById<RecyclerView>(R.id.IntegralDetail_RlvB).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.IntegralDetail_RlvB).adapter = mAdapterB

        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.IntegralDetail_RlvT).layoutManager = linearLayoutManager
        // Lays the strip out from its end, so the newest day sits at the right edge.
        linearLayoutManager.stackFromEnd=true
        findViewById<RecyclerView>(R.id.IntegralDetail_RlvT).adapter = mAdapterT
        findViewById<RecyclerView>(R.id.IntegralDetail_RlvT).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                // Adds 120dp after the last item and before the first, so either end can scroll in
                // from the edge. With a single item, only the right padding applies because the
                // last-item check comes first.
                if (position == (findViewById<RecyclerView>(R.id.IntegralDetail_RlvT).layoutManager as LinearLayoutManager).itemCount -1) {
                    outRect.right = dp2px(120F)
                } else if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = dp2px(120F)
                }
            }

        })
        mAdapterT.setOnItemClickListener { adapter, view, position ->
            showBContent(position)
        }
        linearLayoutManager.scrollToPositionWithOffset(mAdapterT.itemCount-1 , Int.MIN_VALUE)
    }

    fun showBContent(position: Int) {
        // The old mark is cleared before the new one is set, so tapping the already selected day
        // leaves it checked. For example, if 4 is selected and 2 is tapped, entry 4 becomes false,
        // entry 2 becomes true, both rows redraw and selectorIndex becomes 2.
        listDataT[selectorIndex].isCheck=false
        listDataT[position].isCheck=true
        mAdapterT.notifyItemChanged(selectorIndex)
        mAdapterT.notifyItemChanged(position)
        this@IntegralDetailActivity.selectorIndex = position
        findViewById<TextView>(R.id.todayTotalIntegral).text = "当日积分:${listDataT[position].integral}"
        findViewById<TextView>(R.id.todayTime).text =listDataT[position].time.toString()
        // Gives the lower list a new mutable copy of that day's scoreDetailList.
        mAdapterB.setNewInstance(listDataT[position].scoreDetailList.toMutableList())
        mAdapterB.notifyDataSetChanged()
    }
}
