/*
 * Shows the user's points screen: a header with total, today's points, level and title, followed
 * by a list of point rules, and tapping a rule jumps back to a home tab. initData wires the list
 * and header, shows loading and calls viewModel.queryIntegral(). The observer registered in
 * initObserve then fills the header views and the rule list from integralData. The click handler
 * turns a rule's integralType into a home selector, sends it as an event, clears other activities
 * and closes this screen.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.integral

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.pelratro.strong.learning.MainActivity
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.eventbus.EvenBusSelectorHome
import com.pelratro.strong.learning.eventbus.EventBusUtils
import com.pelratro.strong.learning.model.UserPublicModel
import com.pelratro.strong.learning.ui.activity.myInfo.adapter.IntegralAdapter
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.utils.ActivityTask
import com.pelratro.strong.learning.utils.logEE
import com.pelratro.strong.learning.widget.RecyclerDecoration
import com.pelratro.strong.learning.widget.SongBoldTextView
import java.text.NumberFormat

/**
 * 积分
 */
class IntegralActivity : BaseActivity<UserPublicModel>() {

    override fun getLayoutRes(): Int = R.layout.activity_integral
    /**
     * Uses the default locale's number format, so large totals are shown with grouping separators.
     */
    var nf: NumberFormat = NumberFormat.getInstance()

    private val mAdapter: IntegralAdapter by lazy { IntegralAdapter() }
    override fun setStatus() { ImmersionBar.with(this).init() }
    /**
     * Inflated once with no parent and reused; initData adds it as the adapter header, and the
     * observer later writes into its views.
     */
    val headView:View by lazy {  LayoutInflater.from(this).inflate(R.layout.item_integral_title, null) }
    override fun initViewModel(): Class<UserPublicModel> {
        return UserPublicModel::class.java
    }
    override fun initObserve() {
        super.initObserve()
        viewModel.integralData.observe(this, { entity ->
            if (entity == null) return@observe

            // All header fields come from entity.userIntegralInfo; today's value gets the 分 suffix
            // and the level gets an LV prefix.
            headView.findViewById<TextView>(R.id.integral_Total).text =nf.format(entity.userIntegralInfo.userIntegral)
            headView.findViewById<TextView>(R.id.Integral_Today).text =nf.format(entity.userIntegralInfo.todayIntegral)+"分"
            headView.findViewById<TextView>(R.id.userGradeIv).text ="LV"+entity.userIntegralInfo.level
            headView.findViewById<SongBoldTextView>(R.id.integral_describe).text =entity.userIntegralInfo.title
            // An empty rule list leaves the adapter untouched, so the empty view or any earlier
            // rules stay on screen.
            if (entity.integralRulesList.size>0) mAdapter.setNewInstance(entity.integralRulesList.toMutableList())
            findViewById<RecyclerView>(R.id.RlvIntegral).addItemDecoration(RecyclerDecoration(findViewById(R.id.RlvIntegral),30F))
        })

    }

    override fun initData() {
        findViewById<TextView>(R.id.title_content_transw).text = "全部积分"
        findViewById<TextView>(R.id.title_back_transw).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.title_right_transwIv).setOnClickListener {
            toActivity(IntegralDetailActivity::class.java)
        }
        findViewById<RecyclerView>(R.id.RlvIntegral).layoutManager = LinearLayoutManager(this@IntegralActivity)
        findViewById<RecyclerView>(R.id.RlvIntegral).adapter =mAdapter

        mAdapter.addHeaderView(headView)
        mAdapter.setEmptyView(R.layout.empty_layout)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            logEE("跳转"+mAdapter.getItem(position).integralType)
            // Any type above 4 is treated as 2. For example, type 7 becomes 2 and then selector 4.
            val ruleType=if (mAdapter.getItem(position).integralType>4){
                (2)
            }else{
                mAdapter.getItem(position).integralType
            }
            // Types 1 and 2 map to selectors 3 and 4. Every other value, including 3, 4 and
            // anything 0 or below, maps to 2.
            val selectorHome = when(ruleType){
                1 -> 3
                2 -> 4
                else ->2
            }
            EventBusUtils.sendEvent(EvenBusSelectorHome(selectorHome))
            // The event is posted before the activity stack is trimmed and this screen finishes.
            ActivityTask.finishOther(MainActivity::class.java.name)
            finish()
        }
        // The loading indicator is shown before the request starts, and the results arrive through
        // the integralData observer.
        showLoading()
        viewModel.queryIntegral()
    }
}
