/*
 * Captures a handwritten signature in landscape, saves it as a PNG, uploads it and then submits
 * the uploaded file reference before moving on. The save button calls saveSignBitmap, which writes
 * the image and hands a request body to the upload model. The upload result observer wraps the
 * returned names for SiginModel.signature. The signature result observer then closes loading,
 * opens the next screen and finishes. Loading stays on from the tap until an error path or the
 * signature result closes it.
 */
package com.pelratro.strong.learning.ui.activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Environment
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.gyf.immersionbar.ImmersionBar
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.model.SiginModel
import com.pelratro.strong.learning.model.UploadFileModel
import com.pelratro.strong.learning.network.ServiceCreator
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.ui.entity.BasicFileList
import com.pelratro.strong.learning.utils.FileUtils
import com.pelratro.strong.learning.utils.KVUtils
import com.pelratro.strong.learning.utils.loggerE
import com.pelratro.strong.learning.widget.SignView
import me.jessyan.autosize.internal.CancelAdapt
import java.io.File

/**
 *  签名界面
 */
class SignatureActivity : BaseActivity<SiginModel>(), CancelAdapt {

    /**
     * Read from the "type" extra; when true, the signature result leads to the file upload screen
     * instead of the exam web page.
     */
    var isOperation: Boolean = false

    /**
     * Exam id from the "plantId" extra, defaulting to 0; it is sent with the signature and passed
     * to whichever screen opens next.
     */
    private var plantId = 0L

    /**
     * Appended to the exam URL only when it is non-zero.
     */
    var trainId = 0L

    var examDetails_title = ""

    /**
     * Created lazily on first access and scoped to this activity, so saveSignBitmap and the
     * observers in initObserve share one instance.
     */
    val uploadFileModle: UploadFileModel by lazy {
        ViewModelProvider(this).get(UploadFileModel::class.java)
    }

    override fun initViewModel() = SiginModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Forces landscape, assigning only when the current request differs.
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    override fun setStatus() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
    }

    override fun getLayoutRes() = R.layout.activity_signature

    override fun initData() {
        plantId = intent.getLongExtra("plantId", plantId)
        trainId = intent.getLongExtra("trainId", trainId)
        examDetails_title = intent.getStringExtra("examDetails_titleName") + ""
        isOperation = intent.getBooleanExtra("type", false)
        findViewById<TextView>(R.id.bt_save).setOnClickListener {
            showLoading()
            // Keeps the loading dialog open against outside taps while the save and upload run;
            // the safe call skips this when no dialog exists.
            myloading?.setCanceledOnTouchOutside(false)

            saveSignBitmap()
        }
        findViewById<TextView>(R.id.bt_clrean).setOnClickListener {
            findViewById<SignView>(R.id.signView).clear()
        }

        findViewById<TextView>(R.id.tv_back_sigin).setOnClickListener {
            finish()
        }

    }

    /**
     * 保存签名
     */
    private fun saveSignBitmap() {
        // The millisecond timestamp gives each save its own file in the app's external pictures
        // folder; the !! throws if that folder is unavailable, and this happens before the try
        // block.
        val picPath =
            getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.path + File.separator + "sign_" + System.currentTimeMillis() + ".png"
        // If the pad is unsigned, nothing is written and the user is asked to sign.
        if (findViewById<SignView>(R.id.signView).hasSigned) {
            try {
                findViewById<SignView>(R.id.signView).save(picPath)
                showLoading()

                // A null request body is handled like a failed save; otherwise the upload starts
                // and its result arrives at the uploadFilePath observer.
                FileUtils.createRequestBody(picPath)?.run {
                    loggerE("提交图片$picPath")
                    uploadFileModle.uploadFilePath(this)
                } ?: run {
                    closeLoading()
                    showMsg("签名保存失败!!")
                }
            } catch (e: Exception) {
                closeLoading()
                showMsg("签名保存失败!!")
            }
        } else {
            closeLoading()
            showMsg("您还没有签名，请签名!")
        }
    }

    override fun initObserve() {
        super.initObserve()
        viewModel.examSignInData.observe(this, Observer {
            closeLoading()
            if (isOperation) {
                UpLoadFileActivity.newInstance(this, plantId, 0)
            } else {
                // Example: plantId 5 and trainId 0 give BASE_H5 + "examPaper?id=5&token=<saved
                // token>" with no trainId part, while trainId 9 adds "&trainId=9".
                AnswerWebViewActivity.toActivity(
                    this,
                    ServiceCreator.BASE_H5 + "examPaper?id=$plantId" + "&token=${KVUtils.getData(
                        "token",
                        ""
                    )}" +
                            if (trainId != 0L) "&trainId=$trainId" else "",
                    examDetails_title,
                    true,
                    plantId
                )
            }
            // Both branches finish, so this activity is removed once the next screen opens.
            finish()
        })

        uploadFileModle.uploadFilePath.observe(this, Observer {
            val filelist = mutableListOf<BasicFileList>()
            // The uploaded file is sent as a single-entry list holding its new and original names.
            filelist.add(BasicFileList(it.newFileName, it.fileName))
            viewModel.signature(plantId, filelist)
        })

        uploadFileModle.mOverRequest.observe(this, Observer {
            // Only error codes other than this value are passed to requestState.
            if (it.errorCode != "00000000") {
                requestState(it)
            }
        })
    }
}
