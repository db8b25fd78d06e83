/*
 * Collects a title and body for a submission, uploads any selected media files one at a time, and
 * then submits the text together with the names of the uploaded files. Pressing submit resets the
 * shared counters and calls uploadImage, which starts one upload. Each upload result reaches the
 * observer in initObserve, which either starts the next upload or, once every file has a result,
 * calls contribute. The uploadCount and uploaded fields carry the progress between these calls.
 * The submit button is enabled only while both text fields are non-empty.
 */
package com.pelratro.strong.learning.ui.activity.myInfo

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.gyf.immersionbar.ImmersionBar
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.model.FeedBackViewModel
import com.pelratro.strong.learning.model.UploadFileModel
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.ui.entity.BasicFileList
import com.pelratro.strong.learning.ui.entity.UploadFile
import com.pelratro.strong.learning.utils.FileUtils
import com.pelratro.strong.learning.utils.loggerE
import com.pelratro.strong.learning.utils.logEE
import com.pelratro.strong.learning.widget.SelectPictureOrVideoView

import kotlinx.android.synthetic.main.activity_contribution.*

class ContributionActivity : BaseActivity<FeedBackViewModel>() {

    override fun initViewModel(): Class<FeedBackViewModel> = FeedBackViewModel::class.java

    // Read only when the picker view is lazily created, so changing it after that view is first
    // accessed does not change the view's limit.
    var maxSelectNumber = 6 //最大选择几个


    /**
     * 选择图片或视频
     */
    val selectPictureOrVideoView: SelectPictureOrVideoView by lazy {
        SelectPictureOrVideoView(this, null, maxSelectNumber)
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
        base_title_white_layout.visibility = View.VISIBLE
        title_content_def.text = "我要投稿"
        fy_select_file.addView(selectPictureOrVideoView)
        selectPictureOrVideoView.listener = object : SelectPictureOrVideoView.SelectPictureOrVideoViewListener {
            override fun delectFile(fileCount: Int) {
            }

            override fun selectFile(fileCount: Int) {
            }

        }
        ed_title.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                isSubmit()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })
        ed_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                isSubmit()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })
        // With files selected, the text is submitted only after the upload chain finishes; without
        // files, it is submitted at once.
        btSubmit.setOnClickListener {
            showLoading()
            if (selectPictureOrVideoView.selectFile.size > 0) {
                // Both must be reset before a new run, because stale entries would make the size
                // check in the upload observer pass or fail wrongly.
                uploadCount = 0
                uploaded.clear()
                uploadImage()
            } else {
                // No files are selected, so the submission carries an empty file list.
                viewModel.contribute(ed_title.text.toString(), ed_content.text.toString(), arrayListOf())
            }


        }
    }


    // Runs after every edit to either field. TextUtils.isEmpty checks only null or zero length, so
    // text made only of spaces still enables the button.
    fun isSubmit() {
        btSubmit.isEnabled = !TextUtils.isEmpty(ed_title.text.toString()) && !TextUtils.isEmpty(ed_content.text.toString())
    }

    val uploadFileModle: UploadFileModel by lazy {
        ViewModelProvider(this).get(UploadFileModel::class.java)
    }


    //已提交上传的文件个数
    var uploadCount = 0

    //已经上传成功的文件
    var uploaded = mutableListOf<UploadFile>()
    // Finds the selected entry whose index equals uploadCount, advances the counter and starts
    // exactly one upload, then returns. For example, with three files the first call uploads index
    // 0 and sets the counter to 1, and the next call, made from the observer, uploads index 1. If
    // the counter has passed the last index, nothing is started.
    fun uploadImage() {

        for (media in selectPictureOrVideoView.selectFile.withIndex()) {
            if (media.index == uploadCount) {
                uploadCount++
                if (media.value.mimeType == "image/jpeg") {
                    val bodyjpg = FileUtils.createRequestBody(media.value.compressPath)
                    if (bodyjpg != null) {
                        loggerE("提交图片" + media.value.compressPath)
                        uploadFileModle.uploadFilePath(bodyjpg)
                    } else {
                        // No upload is started for this file, so no result arrives to continue the
                        // chain, and loading is closed here instead.
                        closeLoading()
                        showMsg("文件读取失败")
                    }
                } else {
                    if (media.value.realPath == null) {
                        val bodymp4 = FileUtils.createRequestBody(media.value.path, fileType = "multipart/form-data")
                        if (bodymp4 != null) {
                            loggerE("提交视频" + media.value.path)
                            uploadFileModle.uploadFilePath(bodymp4)
                        } else {
                            closeLoading()
                            showMsg("文件读取失败")
                        }
                    } else {
                        val bodymp4 = FileUtils.createRequestBody(media.value.realPath, fileType = "multipart/form-data")
                        if (bodymp4 != null) {
                            loggerE("提交视频" + media.value.realPath)
                            uploadFileModle.uploadFilePath(bodymp4)
                        } else {
                            closeLoading()
                            showMsg("文件读取失败")
                        }

                    }
                }
                return
            }

        }
    }

    override fun initObserve() {
        super.initObserve()
        uploadFileModle.uploadFilePath.observe(this, Observer {
            uploaded.add(it)
            logEE("$uploadCount" + "  大小 ${uploaded.size}" + " 路径" + it)
            // With two files, the first result makes the size 1 and starts the next upload. The
            // second result makes the size 2, which matches, so the contribution is sent.
            if (uploaded.size == selectPictureOrVideoView.selectFile.size) {
                val basicFiles = mutableListOf<BasicFileList>()
                for (file in uploaded.withIndex()) {
                    // Entries follow the order in which upload results arrived.
                    basicFiles.add(BasicFileList(file.value.newFileName, file.value.fileName))
                }
                logEE("上传完成开始提交资料")
                viewModel.contribute(ed_title.text.toString(), ed_content.text.toString(), basicFiles)
            } else {
                uploadImage()

            }
        })
        uploadFileModle.mOverRequest.observe(this, Observer {
            // Only responses whose errorCode differs from this literal are passed to requestState.
            if (it.errorCode != "00000000") {
                requestState(it)
            }

        })
        // A successful contribution shows a message and closes the screen.
        viewModel.contributeData.observe(this, Observer {
            showMsg("投稿成功")
            finish()
        })
    }

    override fun getLayoutRes(): Int = R.layout.activity_contribution
}
