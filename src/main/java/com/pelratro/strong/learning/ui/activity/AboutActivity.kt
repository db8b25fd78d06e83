/*
 * Builds the about screen, which shows the installed version name, asks the view model whether an
 * update exists and links to two web pages. initData starts the update query and wires the row
 * clicks. initObserve handles the answer: on reNewData it stores the entity in newVersionData and
 * shows the version-row indicator, and on notNewData it hides the indicator. A click on the
 * version row opens the update dialog only when the indicator is shown. The dialog downloads
 * bean.appPath through DownloadAppUtils, shows progress on its confirm button and installs the
 * file when the download finishes.
 */
package com.pelratro.strong.learning.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.dialog.BaseDialog
import com.pelratro.strong.learning.download.DownloadAppUtils
import com.pelratro.strong.learning.download.UpdateDownloadListener
import com.pelratro.strong.learning.extension.installApk
import com.pelratro.strong.learning.model.UserPublicModel
import com.pelratro.strong.learning.network.ServiceCreator
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.ui.entity.ReNewEntity
import com.pelratro.strong.learning.utils.GlobalUtil
import com.pelratro.strong.learning.utils.KVUtils
import com.pelratro.strong.learning.widget.SongRegularStyleTextView

class AboutActivity : BaseActivity<UserPublicModel>() {

    /**
     * Set only by the reNewData observer, so it stays null until an update arrives; while null,
     * the apply block in the click handler does nothing.
     */
    var newVersionData: ReNewEntity? = null

    var isClickeVersion = false

    override fun initViewModel(): Class<UserPublicModel> {
        return UserPublicModel::class.java
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_about
    }

    override fun setStatus() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
    }

    override fun initData() {
        super.initData()
        findViewById<View>(R.id.base_title_white_layout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_content_def).text = "关于我们"
        findViewById<SongRegularStyleTextView>(R.id.tv_app_name_version).text =
            " V " + GlobalUtil.getAppVersionName()
        showLoading()
        viewModel.queryReNew()
        findViewById<RelativeLayout>(R.id.ry_version).setOnClickListener {
            isClickeVersion = true
            // The indicator's visibility serves as the update flag, because the observers set it
            // VISIBLE on reNewData and GONE on notNewData.
            if (findViewById<ImageView>(R.id.iv_new_version).isShown) {
                newVersionData?.apply {
                    showReNewData(this)
                }
            } else {
                showMsg("当前已是最新版本，无需更新")
            }
        }

        findViewById<RelativeLayout>(R.id.ry_agreement).setOnClickListener {
            // The page URL is ServiceCreator.BASE_H5 with a fixed path suffix appended, and the
            // privacy row below builds its URL the same way.
            WebViewActivity.newInstance(this, "服务协议", ServiceCreator.BASE_H5 + "serviceAgreement")
        }
        findViewById<RelativeLayout>(R.id.ry_privacy_policy).setOnClickListener {
            WebViewActivity.newInstance(this, "隐私权政策", ServiceCreator.BASE_H5 + "privacyAgreement")
        }
    }

    override fun initObserve() {
        super.initObserve()
        viewModel.reNewData.observe(this, { entity ->
            newVersionData = entity
            findViewById<ImageView>(R.id.iv_new_version).visibility = View.VISIBLE
        })
        viewModel.notNewData.observe(
            this,
            {
                findViewById<ImageView>(R.id.iv_new_version).visibility = View.GONE
            }
        )
    }

    /**
     * 展示更新数据
     */
    fun showReNewData(bean: ReNewEntity) {
        // Deletes the APK whose path was saved under the ApkFilePath key before offering a new
        // download.
        com.pelratro.strong.learning.extension.deleteFile(KVUtils.getData("ApkFilePath", "") ?: "")
        val dialog = BaseDialog(this, R.layout.dialog_renew_layout)
        dialog.setText(R.id.renewContent, bean.comment)
        // A value of 1 marks a forced update: the close control is hidden, and because the dialog
        // is non-cancelable the user cannot close it.
        if (bean.isCompel == 1) {
            (dialog.findViewByRootView<View>(R.id.tv_cancel) as ImageView).visibility =
                View.GONE
        }
        dialog.setCancelClickListener(R.id.tv_cancel)
        // The confirm button disables itself and hides the close control so a second download
        // cannot start while one runs; onError restores both so the user can retry or close.
        dialog.setOnClickListener(R.id.confirmTv, View.OnClickListener {
            (dialog.findViewByRootView<View>(R.id.confirmTv) as TextView).isEnabled =
                false
            (dialog.findViewByRootView<View>(R.id.tv_cancel) as ImageView).visibility =
                View.GONE
            dialog.setText(R.id.confirmTv, "开始下载...")
            DownloadAppUtils.download(bean.appPath, this, object : UpdateDownloadListener {
                override fun onStart() {
                }

                override fun onDownload(progress: Int) {
                    // The button text is replaced by the progress value, so a progress of 42 shows
                    // "42%".
                    dialog.setText(R.id.confirmTv, "$progress%")
                }

                override fun onFinish(path: String) {
                    // The downloaded file's path is passed to the installer, then the dialog is
                    // dismissed.
                    installApk(this@AboutActivity, path)
                    dialog.dismiss()
                }

                override fun onError(e: Throwable) {
                    (dialog.findViewByRootView<View>(R.id.confirmTv) as TextView).isEnabled =
                        true
                    (dialog.findViewByRootView<View>(R.id.tv_cancel) as ImageView).visibility =
                        View.VISIBLE
                    dialog.setText(R.id.confirmTv, "下载失败")
                }
            })
        })
        // Back presses and outside touches do not dismiss the dialog, so only the close control or
        // a finished download ends it.
        dialog.setCancelable(false)
        dialog.show()
    }
}
