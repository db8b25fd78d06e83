/*
 * Shows the user's profile screen: name, points, level and verification state, plus a three-column
 * grid of shortcuts to other screens. Each time the screen resumes, it shows loading and asks the
 * view model for user details. The observer fills the header and stores identityStatus in
 * isIdentity. Click handlers and grid items read that cached value to choose between a feature
 * screen and the ID-upload flow.
 */
package com.pelratro.strong.learning.ui.activity.myInfo

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.common.APPConstResources
import com.pelratro.strong.learning.dialog.BaseDialog
import com.pelratro.strong.learning.model.UserPublicModel
import com.pelratro.strong.learning.ui.activity.SettingActivity
import com.pelratro.strong.learning.ui.activity.myInfo.adapter.MineTabAdapter
import com.pelratro.strong.learning.ui.activity.myInfo.archive.ArchiveActivity
import com.pelratro.strong.learning.ui.activity.myInfo.archive.PersonalArchivesActivity
import com.pelratro.strong.learning.ui.activity.myInfo.certificate.CertificateActivity
import com.pelratro.strong.learning.ui.activity.myInfo.collect.CollectActivity
import com.pelratro.strong.learning.ui.activity.myInfo.comment.MyCommentActivity
import com.pelratro.strong.learning.ui.activity.myInfo.download.MyDownloadActivity
import com.pelratro.strong.learning.ui.activity.myInfo.history.HistoryActivity
import com.pelratro.strong.learning.ui.activity.myInfo.integral.IntegralActivity
import com.pelratro.strong.learning.ui.activity.myInfo.mistakes.MistakesSubjectActivity
import com.pelratro.strong.learning.ui.activity.user.InformationAuthAcitivity
import com.pelratro.strong.learning.ui.activity.user.UploadIDActivity
import com.pelratro.strong.learning.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_mine.*
import java.text.NumberFormat

/**
 * @describe 个人中心
 */
class MineActivity : BaseActivity<UserPublicModel>() {

    override fun getLayoutRes(): Int = R.layout.activity_mine

    /**
     * Default-locale formatter for the points value, so grouping follows the device locale (for
     * example 12345 becomes "12,345" in an English locale).
     */
    var nf: NumberFormat = NumberFormat.getInstance()

    /**
     * Starts at 0, which equals uncertificated, so before the first details arrive every identity
     * check treats the user as not verified.
     */
    var isIdentity: Int = 0
    override fun initViewModel(): Class<UserPublicModel> {
        return UserPublicModel::class.java
    }

    override fun initObserve() {
        super.initObserve()
        viewModel.userInfo.observe(this, Observer { data ->
            mine_userName.text = data.userName
            userIntegral.text = nf.format(data.integralScore)
            userGradeTv.text = data.integralTitle
            userGradeIv.text = "LV${data.integralLevel}"
            // Cached here because the click handlers read this field later rather than asking the
            // view model again.
            isIdentity = data.identityStatus
            // Only 0 counts as not verified; any other status value shows the verified label.
            if (isIdentity == uncertificated){
                tv_fidentifi.text = "未认证"
            } else {
                tv_fidentifi.text = "已认证"
            }
        })
    }

    /**
     * 设置Title
     */
    override fun initData() {
        base_title_blue_layout.visibility = View.VISIBLE
        title_content_blue.text = "我的"
        title_right_iv.visibility = View.VISIBLE
        // Listeners and the grid are set up once here, while user data is fetched separately on
        // each resume through reloadData.
        initLinstener()
        initTab()
    }

    override fun reloadData() {
        showLoading()
        viewModel.getUserDetaill()
    }

    override fun onResume() {
        super.onResume()
        // Fetching on every resume lets the header and isIdentity reflect changes made on screens
        // opened from here, such as after returning from ID upload.
        reloadData()
    }

    fun initLinstener() {
        title_right_iv.setOnClickListener { toActivity(SettingActivity::class.java) }
        mine_collect.setOnClickListener {
            toActivity(CollectActivity::class.java)
        }
        mine_history.setOnClickListener {
            toActivity(HistoryActivity::class.java)
        }
        mine_iv.setOnClickListener {
            checkIdAuthentication()
        }
        tv_fidentifi.setOnClickListener {
            checkIdAuthentication()
        }
    }

    private fun checkIdAuthentication(){
        // Unlike the grid entries, this path opens the upload screen directly without a message or
        // confirmation dialog.
        if (isIdentity == uncertificated){
            toActivity(UploadIDActivity::class.java)
        }else {
            toActivity(InformationAuthAcitivity::class.java)
        }
    }

    /**
     * 初始化Tab
     */
    fun initTab() {
        // Three columns, so positions 0–2 fill the first row, 3–5 the second, and so on.
        MineRlv.layoutManager = GridLayoutManager(this, 3)
        MineRlv.adapter = mAdapter
        mAdapter.setNewInstance(APPConstResources.listTitle)
        // Positions follow the order of APPConstResources.listTitle. Position 6 and any position
        // above 8 fall through to the else branch and only show a toast.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            when (position) {
                0 -> {
                    toActivity(IntegralActivity::class.java)
                }
                1 -> {
                    toActivity(MistakesSubjectActivity::class.java)
                }
                2 -> {
                    // Entries 2 and 4 are gated on verification: unverified users get a toast and
                    // a confirmation dialog instead of the feature screen.
                    if (isIdentity == uncertificated){
                        showMsg("未认证")
                        toUploadID()
                    } else {
                        toActivity(ArchiveActivity::class.java)
                    }
                }
                3 -> {
                    toActivity(PersonalArchivesActivity::class.java)
                }
                4 -> {
                    if (isIdentity == uncertificated){
                        showMsg("未认证")
                        toUploadID()
                    } else {
                        toActivity(CertificateActivity::class.java)
                    }
                }
                5 -> {
                    toActivity(MyCommentActivity::class.java)

                }
                7 -> {
                    toActivity(MyDownloadActivity::class.java)
                }
                8 -> {
                    toActivity(ContributionActivity::class.java)
                }
                else -> {
                    showMsg("攻城狮努力开发中，敬请期待")
                }

            }
        }
    }

    fun toUploadID() {
        val baseDialog = BaseDialog(this, R.layout.dialog_custom)
        baseDialog.setText(R.id.tv_title, "身份未认证")
        baseDialog.setText(R.id.tv_content, "是否前往认证?")
        baseDialog.setCancelClickListener(R.id.tv_negative)
        // The dialog closes itself after starting the upload screen, so it is not left open when
        // the user returns.
        baseDialog.setOnClickListener(R.id.tv_positive, View.OnClickListener {
            toActivity(UploadIDActivity::class.java)
            baseDialog.dismiss()
        })
        // Back presses cannot dismiss the dialog, so the user has to choose one of its buttons.
        baseDialog.setCancelable(false)
        baseDialog.show()

    }

    /**
     * Tab的adapter
     */
    val mAdapter: MineTabAdapter by lazy { MineTabAdapter() }

    companion object {
        /**
         * The identityStatus value treated as not verified wherever isIdentity is checked.
         */
        val uncertificated = 0
    }
}
