/*
 * Lets the user pick or shoot one identity photo, previews it, and uploads it through the model,
 * then moves on to InformationAuthAcitivity on success. onActivityResult stores the picked path in
 * photoPath, and the upload button reads it. uploadFileUrl's observer marks the upload done, opens
 * the auth page and finishes. finish is overridden to send a user who came from password setup to
 * MainActivity, unless the upload succeeded.
 */
package com.pelratro.strong.learning.ui.activity.user

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.pelratro.strong.learning.MainActivity
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.model.UserPublicModel
import com.pelratro.strong.learning.network.exception.ErrorData
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.utils.FileUtils
import com.pelratro.strong.learning.widget.GlideEngine

/**
 * 上传身份证照片：选一张照片，经 files/upload 上传，成功后到信息认证页确认。
 * 从设置密码（新注册）进入时，离开本页回到首页。
 */
class UploadIDActivity : BaseActivity<UserPublicModel>() {

    /**
     * Read from the "fromSetPwd" extra. It decides the MainActivity hop in finish and is passed on
     * as needBackMain.
     */
    var fromSetPwd: Boolean = false

    // The picked photo's local path, empty until one is chosen.
    var photoPath: String = ""

    // Set once the upload succeeded, so leaving for the auth page does not also open the main page.
    private var uploaded: Boolean = false

    override fun getLayoutRes(): Int = R.layout.activity_upload_id

    override fun initViewModel(): Class<UserPublicModel> = UserPublicModel::class.java

    override fun setStatus() {
        ImmersionBar.with(this).statusBarColor(R.color.white)
            .statusBarDarkFont(true).fitsSystemWindows(true).init()
    }

    override fun initData() {
        fromSetPwd = intent.getBooleanExtra("fromSetPwd", false)
        findViewById<View>(R.id.base_title_white_layout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_content_def).text = "身份认证"

        findViewById<ImageView>(R.id.iv_id_photo).setOnClickListener {
            // Opens the gallery for one image, with a camera entry and compression at quality 80;
            // the choice comes back in onActivityResult under CHOOSE_REQUEST.
            PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .imageEngine(GlideEngine.createGlideEngine())
                .isCompress(true)
                .compressQuality(80)
                .isCamera(true)
                .forResult(PictureConfig.CHOOSE_REQUEST)
        }
        findViewById<Button>(R.id.bt_upload).setOnClickListener {
            val body = FileUtils.createRequestBody(photoPath)
            // When createRequestBody gives null, the user is asked to choose again and no request
            // is made.
            if (body == null) {
                showMsg("请重新选择照片")
                return@setOnClickListener
            }
            // The loading indicator is closed either by the success observer or by requestState on
            // an error.
            showLoading()
            viewModel.uploadFile(body)
        }
    }

    override fun initObserve() {
        super.initObserve()
        viewModel.uploadFileUrl.observe(this, Observer {
            closeLoading()
            // Must be set before finish below runs, or finish would also open MainActivity.
            uploaded = true
            startActivity(Intent(this, InformationAuthAcitivity::class.java).apply {
                putExtra("fromUploadID", true)
                putExtra("needBackMain", fromSetPwd)
            })
            finish()
        })
    }

    override fun requestState(error: ErrorData) {
        super.requestState(error)
        // After an error the user stays here with the chosen photo, so the upload can be tried
        // again.
        closeLoading()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // A cancelled pick fails the check above, and an empty result returns here; both keep
            // the previous photo.
            val media = PictureSelector.obtainMultipleResult(data).firstOrNull() ?: return
            // The compressed copy is uploaded when there is one, else the original file.
            photoPath = when {
                !media.compressPath.isNullOrEmpty() -> media.compressPath
                !media.realPath.isNullOrEmpty() -> media.realPath
                else -> media.path
            }
            Glide.with(this).load(photoPath).into(findViewById<ImageView>(R.id.iv_id_photo))
            // The button is enabled only when a non-empty path came back.
            findViewById<Button>(R.id.bt_upload).isEnabled = photoPath.isNotEmpty()
        }
    }

    // A newly registered user who leaves without uploading goes on to the main page.
    override fun finish() {
        // Runs on every finish, including the default back-key path, not only after an upload.
        if (fromSetPwd && !uploaded) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        super.finish()
    }
}
