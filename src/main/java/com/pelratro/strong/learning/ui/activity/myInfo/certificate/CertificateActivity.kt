/*
 * Lists the user's certificates and reloads them whenever the editor screen reports success.
 * initData sets up the list, starts queryCertificate and opens EditCertificateActivity, either
 * empty to add a certificate or with the tapped entry to edit it. certificateData feeds the
 * adapter in initObserve. onActivityResult triggers a new query when it gets back the matching
 * request code together with Activity.RESULT_OK.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.certificate

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.widget.RecyclerDecoration
import kotlinx.android.synthetic.main.activity_certificate.*

class CertificateActivity : BaseActivity<CertificateModel>() {

    private val layoutRes = R.layout.activity_certificate
    companion object{
        /**
         * Both launches of the editor use this request code, and onActivityResult checks for it.
         */
        var RESULT_OK = 1
    }
    override fun getLayoutRes(): Int {
        return layoutRes
    }
    val mAdapter by lazy { CertificateAdapter() }
    override fun setStatus() {
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).fitsSystemWindows(true).init();
    }

    override fun initViewModel(): Class<CertificateModel> {
        return CertificateModel::class.java
    }


    override fun initObserve() {
        super.initObserve()
        viewModel.certificateData.observe(this, Observer {
            // Only a non-empty list replaces the adapter contents. An empty result leaves whatever
            // is already shown.
            if (it.isNotEmpty()) {
                mAdapter.setNewInstance(it.toMutableList())
                mAdapter.notifyDataSetChanged()
                // Added on the first non-empty response only, so refreshes keep a single decoration.
                if (certiRlv.itemDecorationCount == 0) {
                    certiRlv.addItemDecoration(RecyclerDecoration(certiRlv, 60f))
                }
            }
        })
    }

    override fun initData() {
        certiRlv.layoutManager=LinearLayoutManager(this)
        certiRlv.adapter=mAdapter
        mAdapter.setEmptyView(R.layout.empty_layout)
        showLoading()
        viewModel.queryCertificate()
        // 新增资格证证书
        tv_add_certificate.setOnClickListener {
            var intent=Intent(this,EditCertificateActivity::class.java)
            startActivityForResult(intent,RESULT_OK)
        }

        iv_back.setOnClickListener {
            finish()
        }

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val entityCertificate = mAdapter.data[position]
            // The tapped certificate goes to the editor as "data". The add button above sends no
            // extra.
            startActivityForResult(Intent(this, EditCertificateActivity::class.java).putExtra("data", entityCertificate), RESULT_OK)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is compared with the platform's Activity.RESULT_OK, and requestCode with this
        // class's own constant.
        if(requestCode == RESULT_OK && resultCode == Activity.RESULT_OK){
            showLoading()
            viewModel.queryCertificate()
        }
    }
}
