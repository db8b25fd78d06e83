/*
 * Shows a list in the ryc_view_file RecyclerView of activity_information_details. One
 * InformationDetailsAdapter is built lazily and attached when the base class reaches initData.
 */
package com.pelratro.strong.learning.ui.activity

import androidx.recyclerview.widget.RecyclerView
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.adapter.InformationDetailsAdapter
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.ui.base.BlankModel

/*
*资讯下载界面
* */
class InformationDetailsActivity : BaseActivity<BlankModel>() {
    /**
     * lazy keeps a single adapter instance for the activity's lifetime.
     */
    val mAdaapter: InformationDetailsAdapter by lazy {
        InformationDetailsAdapter()

    }

    override fun initData() {
        super.initData()
        val mRecyclerView = findViewById<RecyclerView>(R.id.ryc_view_file)
        mRecyclerView.adapter = mAdaapter
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_information_details
    }


}
