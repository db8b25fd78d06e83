/*
 * Shows one user's archive record, passed in the intent under "data": a title chosen from its
 * nature field, a post-change timeline, training lists and certificates. initData reads the
 * record, attaches adapters and click handlers, shows loading and asks UserPublicModel and
 * CertificateModel to load. The LiveData observers registered in initObserve then fill the page.
 * The timeline is inflated by hand into ly_record_container and starts collapsed to its first
 * defaultOpenNumber + 1 entries. An EditCertificateSuccess event re-queries certificates so edits
 * made on the certificate screen show here.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.archive

import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.gyf.immersionbar.ImmersionBar
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.app.MyApplication
import com.pelratro.strong.learning.eventbus.BindEventBus
import com.pelratro.strong.learning.model.UserPublicModel
import com.pelratro.strong.learning.ui.activity.myInfo.adapter.ArchiversCertificateAdapter
import com.pelratro.strong.learning.ui.activity.myInfo.adapter.ArchivesStudyRecordAdapter
import com.pelratro.strong.learning.ui.activity.myInfo.adapter.StudySituationAdapter
import com.pelratro.strong.learning.ui.activity.myInfo.certificate.CertificateActivity
import com.pelratro.strong.learning.ui.activity.myInfo.certificate.CertificateModel
import com.pelratro.strong.learning.ui.activity.myInfo.certificate.EditCertificateSuccess
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.ui.entity.EmployeeRespVo
import com.pelratro.strong.learning.ui.entity.PostChangeRecord
import com.pelratro.strong.learning.ui.entity.UserArchivesRecord
import com.pelratro.strong.learning.utils.loggerE
import com.pelratro.strong.learning.utils.TimeUtil

import kotlinx.android.synthetic.main.activity_archives_detail.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindEventBus
class ArchivesDetailActivity : BaseActivity<UserPublicModel>() {
    override fun initViewModel(): Class<UserPublicModel> {
        return UserPublicModel::class.java
    }

    override fun setStatus() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
    }

    private val mAdapterStudyRecord by lazy { ArchivesStudyRecordAdapter() }
    private val mAdapterStudySituation by lazy { StudySituationAdapter() }
    private val mAdapterArchiversCertificate by lazy { ArchiversCertificateAdapter() }
    /**
     * Read from the intent in initData; toArchivesTrainActivity checks isInitialized before using
     * it.
     */
    lateinit var userArchivesRecord: UserArchivesRecord
    /**
     * Set only when archivesDetailsData delivers; it is forwarded to ArchivesTrainActivity as its
     * "data" extra.
     */
    lateinit var employeeRespVo: EmployeeRespVo

    override fun initData() {
        super.initData()
        base_title_white_layout.visibility = View.VISIBLE
        // A missing or wrongly typed "data" extra makes the cast throw, so the rest of setup and
        // all three requests are skipped and only a log line remains.
        try {
            userArchivesRecord = intent.getSerializableExtra("data") as UserArchivesRecord
            // A nature of 0 gets the first title and any other value gets the second.
            if (userArchivesRecord.nature == 0) {
                title_content_def.text = "安全档案"
            } else {
                title_content_def.text = "非安全档案"
            }
            initListener()
            initView()
            showLoading()
            // Adapters and listeners are already attached above, so the observers can push lists
            // into them as soon as results arrive.
            viewModel.getStatisticUserTrainYear(userArchivesRecord.id)
            viewModel.getPostChageRecord(MyApplication.userId.toString(), Integer.MAX_VALUE, 1)
            certificateModel.queryCertificate()
        } catch (e: Exception) {
            loggerE(e.message.toString())
        }
    }

    /**
     * 证件
     */
    val certificateModel: CertificateModel by lazy {
        ViewModelProvider(this).get(
            CertificateModel::class.java
        )
    }


    private fun initPostChangeRecord() {
        // While collapsed only indices 0 through defaultOpenNumber are inflated; with the default
        // of 1, that is the first two records.
        if (postChangeRecordList.size > 0) {
            postChangeRecordList.forEachIndexed { index, postChangeRecord ->
                if (index <= defaultOpenNumber) {
                    ly_record_container.addView(creatPostChanageRecordView(postChangeRecord))
                }
            }
        }
        // A tag of true means the list is collapsed and the next click expands it, whatever the
        // local name isOpen suggests.
        tv_isOpen_record.tag = true
        if (postChangeRecordList.size > 0) {
            empty_not_post_change_record.visibility = View.GONE
        } else {
            empty_not_post_change_record.visibility = View.VISIBLE
        }
        // The expand link appears only when some records stay hidden. For example, 3 records
        // exceed the 2 shown, so it is visible; with 2 records it is gone.
        if (postChangeRecordList.size > defaultOpenNumber + 1) tv_isOpen_record.visibility =
            View.VISIBLE
        else tv_isOpen_record.visibility = View.GONE
        // When every record already fits, the first row loses its time padding and the last row's
        // connector line is hidden. With 2 records, child 0 gets the padding change and child 1
        // loses the line.
        if (postChangeRecordList.size > 0 && postChangeRecordList.size <= defaultOpenNumber + 1) {
            ly_record_container.getChildAt(0)
                .findViewById<LinearLayout>(R.id.ly_time)
                .setPadding(0, 0, 0, 0)
            ly_record_container
                .getChildAt(postChangeRecordList.size - 1)
                .findViewById<View>(R.id.view_line)
                .visibility = View.GONE
        }

        /*
         *  点击是否可以展开的回调
         * */
        tv_isOpen_record.setOnClickListener {
            val isOpen = it.tag as Boolean
            val drawable: Drawable?

            if (isOpen) {
                tv_isOpen_record.tag = false
                tv_isOpen_record.text = "收起详情"
                drawable = ContextCompat.getDrawable(this, R.mipmap.icon_upward_5050de)
                // Expanding appends records from index defaultOpenNumber + 1 onward, after the
                // rows already present, so list order is kept.
                postChangeRecordList.forEachIndexed { index, postChangeRecord ->
                    if (index > defaultOpenNumber) {
                        ly_record_container.addView(creatPostChanageRecordView(postChangeRecord))
                    }
                }
            } else {
                tv_isOpen_record.tag = true
                tv_isOpen_record.text = "展开更多"
                drawable = ContextCompat.getDrawable(this, R.mipmap.icon_down_5050de)
                // Removal runs from the last child downward so the remaining indices stay valid.
                // With 5 children it removes 4, 3 and 2 and keeps 0 and 1.
                for (i in (ly_record_container.childCount - 1) downTo defaultOpenNumber + 1) {
                    ly_record_container.removeViewAt(i)
                }
            }
            // setCompoundDrawables draws nothing useful unless bounds are set, so the arrow gets
            // its minimum size first.
            if (drawable != null) {
                drawable.setBounds(
                    0,
                    0,
                    drawable.minimumWidth,
                    drawable.minimumHeight
                )
                tv_isOpen_record.setCompoundDrawables(
                    null, null,
                    drawable, null
                )
                tv_isOpen_record.invalidate()
            }
        }
    }

    /**
     * Builds one timeline row. It has to be called before the row is added, because the title
     * check reads the container's current child count.
     */
    private fun creatPostChanageRecordView(data: PostChangeRecord): View {
        val view =
            LayoutInflater.from(this).inflate(R.layout.item_post_chanage_record, null)
        try {
            view.findViewById<TextView>(R.id.tv_org_name).text = data.afterOrgName
            view.findViewById<TextView>(R.id.tv_post_name).text = data.afterPostName
            val afterPostStatus = data.afterPostStatus
            // Status codes 0 through 4 map to fixed labels; any other value leaves the status text
            // empty.
            view.findViewById<TextView>(R.id.tv_status).text = when (afterPostStatus) {
                0 -> {
                    "在岗"
                }
                1 -> {
                    "离职"
                }
                2 -> {
                    "调岗"
                }
                3 -> {
                    "离休"
                }
                4 -> {
                    "离岗"
                }
                else -> {
                    ""
                }
            }
            view.findViewById<TextView>(R.id.tv_time).text =
                TimeUtil.longToString(data.changeTime.toLong(), TimeUtil.fromatTypeYMD_ch)
            // The "before change" title goes on the only record, or on the row created while the
            // container holds size - 1 children, which is the last record. With 3 records, index 2
            // is built when childCount is 2 and gets the title.
            if (postChangeRecordList.size == 1) {
                view.findViewById<TextView>(R.id.tv_title).text = "变动前"
            } else if (ly_record_container.childCount == postChangeRecordList.size - 1) {
                view.findViewById<TextView>(R.id.tv_title).text = "变动前"
            }
        } catch (e: Exception) {
            loggerE(e.message.toString())
        }
        return view
    }

    private fun initView() {
        rcy_view_study_record.adapter = mAdapterStudyRecord
        rcy_study_situation.adapter = mAdapterStudySituation
        rcy_view_certificate.adapter = mAdapterArchiversCertificate
        // Tapping any certificate opens CertificateActivity with no extras, the same as the "more"
        // link.
        mAdapterArchiversCertificate.setOnItemClickListener { adapter, view, position ->
            toActivity(CertificateActivity::class.java)
        }
    }


    private fun initListener() {
        mAdapterStudySituation.setOnItemClickListener { adapter, view, i ->
            toArchivesTrainActivity(i)
        }

        tv_more_certificate.setOnClickListener {
            toActivity(CertificateActivity::class.java)
        }
    }

    private fun toArchivesTrainActivity(position: Int) {
        // The position comes from the adapter click, so it indexes the adapter's current list.
        val itemData = mAdapterStudySituation.data.get(position)
        if (this::userArchivesRecord.isInitialized) {
            Intent(this@ArchivesDetailActivity, ArchivesTrainActivity::class.java).apply {
                putExtra("trainPropsId", itemData.trainPropsId)
                putExtra("id", userArchivesRecord.id)
                putExtra("title", itemData.trainPropsName)
                putExtra("data", employeeRespVo)
                startActivity(this)
            }
        }
    }

    /**
     * The last index shown while collapsed; the collapsed view holds defaultOpenNumber + 1 rows.
     */
    var defaultOpenNumber = 1
    var postChangeRecordList: List<PostChangeRecord> = listOf()

    /**
     * Runs on the main thread, so showLoading and the query are issued from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun evenBus(data: EditCertificateSuccess) {
        showLoading()
        certificateModel.queryCertificate()
    }

    override fun initObserve() {
        super.initObserve()
        viewModel.postChageRecordData.observe(this) {
            if (it == null) return@observe
            // The list is stored before initPostChangeRecord runs, because that method and
            // creatPostChanageRecordView read it instead of taking a parameter.
            postChangeRecordList = it
            initPostChangeRecord()
        }
        viewModel.archivesDetailsData.observe(this) {
            if (it == null) return@observe
            // An empty remark shows the not_value string in place of blank text.
            tv_reamrk.text = if (it.employeeRespVo.remark.isEmpty()) {
                getString(R.string.not_value)
            } else {
                it.employeeRespVo.remark
            }
            employeeRespVo = it.employeeRespVo
            user_detais_view.setUserDetail(it.employeeRespVo)
            // The study record section is only ever hidden here, never shown again, when
            // trainClassHourDetails is null.
            if (it.employeeRespVo.trainClassHourDetails == null) {
                ly_study_record.visibility = View.GONE
            }
            val trainInfo = it.trainInfo
            if (trainInfo != null) {
                // Each adapter gets its own mutable copy of trainInfo, so changes in one list do
                // not reach the other.
                mAdapterStudyRecord.setNewInstance(trainInfo.toMutableList())
                mAdapterStudySituation.setNewInstance(trainInfo.toMutableList())
            }
        }

        certificateModel.mOverRequest.observe(this) {
            requestState(it)
        }
        certificateModel.certificateData.observe(this) {
            // The empty placeholder follows the list size on every delivery, including refreshes
            // triggered by evenBus.
            if (it.size == 0) {
                empty_certificate.visibility = View.VISIBLE
            } else {
                empty_certificate.visibility = View.GONE
            }
            mAdapterArchiversCertificate.setNewInstance(it.toMutableList())
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_archives_detail
    }

}
