/*
 * Lets the user attach up to three images or videos, from the camera or the gallery, and submit
 * them together with a text note. The files show in a three-column grid, with an add tile after
 * them while there is room. On submit, the files are uploaded one at a time through
 * UploadFileModel, and each upload result triggers the next. When every file is uploaded, the file
 * list and the text go to TrainingModel when type is 1, or to ExaminationModel otherwise.
 * selectFile, the adapter data, uploaded and uploadCount are shared by the submit button, the
 * upload observer and uploadImage, so file tiles must stay at the same indexes as selectFile.
 */
package com.pelratro.strong.learning.ui.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager

import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.style.PictureParameterStyle
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.dialog.BaseDialog
import com.pelratro.strong.learning.eventbus.EventBusUtils
import com.pelratro.strong.learning.model.TrainingModel
import com.pelratro.strong.learning.model.UploadFileModel
import com.pelratro.strong.learning.ui.adapter.PostFileAdapter
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.ui.entity.BasicFileList
import com.pelratro.strong.learning.ui.entity.PostFileData
import com.pelratro.strong.learning.ui.entity.RefreshTrain
import com.pelratro.strong.learning.ui.entity.UploadFile
import com.pelratro.strong.learning.ui.fragment.examination.ExaminationModel
import com.pelratro.strong.learning.utils.FileUtils
import com.pelratro.strong.learning.utils.logEE
import com.pelratro.strong.learning.utils.loggerE
import com.pelratro.strong.learning.widget.GlideEngine
import com.pelratro.strong.learning.widget.itemdecoration.SpaceItemDecoration

import kotlinx.android.synthetic.main.activity_up_load_file.*

import unnamed.dp2px

class UpLoadFileActivity : BaseActivity<TrainingModel>() {
    /**
     * Chosen media in display order; delete and preview use the adapter position as an index into
     * this list.
     */
    var selectFile: MutableList<LocalMedia> = mutableListOf()
    private val mAdapter: PostFileAdapter by lazy { PostFileAdapter() }
    val adapterData = mutableListOf<PostFileData>()
    /**
     * One shared add-tile instance, appended by initRlv and updataDataChanged; the delete handler
     * creates its own new add tile instead.
     */
    val addImageData: PostFileData by lazy {
        PostFileData(ADD_BUTTON, "")
    }
    /**
     * Upload results collected during one submit; once its size equals selectFile.size, the upload
     * chain is complete.
     */
    var uploaded: MutableList<UploadFile> = mutableListOf()
    /**
     * Read from the intent in initData; 1 routes the final submit to trainPlanStaffUpload, and any
     * other value routes it to startExam.
     */
    var type = 1
    val uploadFileModle: UploadFileModel by lazy {
        ViewModelProvider(this).get(UploadFileModel::class.java)
    }
    val examinationModel: ExaminationModel by lazy {
        ViewModelProvider(this).get(ExaminationModel::class.java)
    }
    /**
     * Caps the gallery selection and decides when the add tile is shown, which is only while the
     * grid has fewer than this many entries.
     */
    var maxSelectNumber = 3
    override fun getLayoutRes(): Int = R.layout.activity_up_load_file

    companion object {
        var ADD_BUTTON = 1
        var FILE_VIEW = 2
        /**
         * The extras set here are read back in initData; trainId defaults to 0 and is used only on
         * the type 1 path.
         */
        fun newInstance(activity: Activity, id: Long, type: Int, trainId: Long = 0) {
            val intent = Intent(activity, UpLoadFileActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("id", id)
            intent.putExtra("trainId", trainId)
            activity.startActivity(intent)
        }


    }

    override fun initViewModel(): Class<TrainingModel> {
        return TrainingModel::class.java
    }

    var id: Long = 0
    override fun setStatus() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
    }

    var selectDialog: BaseDialog? = null
    var trainId: Long = 0

    override fun initObserve() {
        super.initObserve()
        // Drives the upload chain. For example, with three files, submit sends index 0; the first
        // result makes the size 1 of 3, so uploadImage sends index 1. The second result sends
        // index 2, and the third result makes the size 3 of 3, so the final submit runs.
        uploadFileModle.uploadFilePath.observe(this, {
            uploaded.add(it)
            logEE("$uploadCount  大小 ${uploaded.size} 路径$it")
            if (uploaded.size == selectFile.size) {
                val files = mutableListOf<BasicFileList>()
                // Files are listed in the order their results arrived, taking newFileName and then
                // fileName from each.
                uploaded.forEach { file -> files.add(BasicFileList(file.newFileName, file.fileName)) }
                logEE("上传完成开始提交资料")
                if (type == 1) {
                    viewModel.trainPlanStaffUpload(id, trainId, files, postContent.text.toString())
                } else {
                    examinationModel.startExam(postContent.text.toString(), files, id)
                }
            } else {
                uploadImage()
            }
        })

        // Responses with any other error code go to requestState; responses carrying this code are
        // ignored here.
        uploadFileModle.mOverRequest.observe(this) {
            if (it.errorCode != "00000000") {
                requestState(it)
            }
        }
        // Training submit succeeded: hides loading, closes the screen and posts RefreshTrain so
        // other screens can reload.
        viewModel.upLoadLiveData.observe(this) {
            dissmissLoading()
            finish()
            EventBusUtils.sendEvent(RefreshTrain())
        }
        viewModel.mOverRequest.observe(this) {
            requestState(it)
        }
        // Exam path success; unlike the training path, it posts no RefreshTrain event.
        examinationModel.startExamVal.observe(this) {
            showMsg("上传资料成功")
            finish()
        }
        examinationModel.mOverRequest.observe(this) {
            requestState(it)
        }
    }

    /**
     * Extras fall back to the current field values, so a missing type stays 1 and a missing id or
     * trainId stays 0.
     */
    override fun initData() {
        type = intent.getIntExtra("type", type)
        id = intent.getLongExtra("id", id)
        trainId = intent.getLongExtra("trainId", trainId)
        base_title_white_layout.visibility = View.VISIBLE
        title_content_def.text = "上传资料"
        initListener()
        initDialog()
        initRlv()
    }

    fun initListener() {
        btSubmit.setOnClickListener {
            // A size above 1 means at least one file is present, because an empty grid holds only
            // the add tile. The counters are reset so a repeated submit starts again from the
            // first file.
            if (mAdapter.data.size > 1) {
                uploadCount = 0
                uploaded.clear()
                showLoading()
                uploadImage()
            }

        }
        postContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                logEE("count" + count)
                // The same enable rule is applied after deletes and in updataDataChanged: at least
                // one file and non-empty text.
                btSubmit.isEnabled = mAdapter.data.size > 1 && !TextUtils.isEmpty(s)
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    var uploadCount = 0
    /**
     * Sends only the file at index uploadCount and then breaks, so each call makes at most one
     * request. The counter is bumped before sending so the next call picks the following file.
     * Once uploadCount reaches selectFile.size, nothing is sent.
     */
    fun uploadImage() {
        for ((index, localMedia) in selectFile.withIndex()) {
            if (index == uploadCount) {
                uploadCount++
                if (localMedia.mimeType == "image/jpeg") {
                    val requestBody = FileUtils.createRequestBody(localMedia.compressPath)
                    if (requestBody != null) {
                        loggerE("提交图片" + localMedia.compressPath)
                        uploadFileModle.uploadFilePath(requestBody)
                    } else {
                        // No upload result arrives after a read failure, so the chain stops here
                        // with loading dismissed.
                        dissmissLoading()
                        showMsg("文件读取失败")
                    }
                } else {
                    //是视频
                    if (localMedia.realPath == null) {
                        val requestBody = FileUtils.createRequestBody(localMedia.path, fileType = "multipart/form-data")
                        if (requestBody != null) {
                            loggerE("提交视频" + localMedia.path)
                            uploadFileModle.uploadFilePath(requestBody)
                        } else {
                            dissmissLoading()
                            showMsg("文件读取失败")
                        }
                    } else {
                        val requestBody = FileUtils.createRequestBody(localMedia.realPath, fileType = "multipart/form-data")
                        if (requestBody != null) {
                            loggerE("提交视频" + localMedia.realPath)
                            uploadFileModle.uploadFilePath(requestBody)
                        } else {
                            dissmissLoading()
                            showMsg("文件读取失败")
                        }
                    }
                }

                break
            }
        }


    }

    private fun initDialog() {
        // A bottom dialog that back and outside taps cannot dismiss; the cancel button closes it,
        // and the other two buttons close it after launching the camera or the gallery.
        selectDialog = BaseDialog(this, R.layout.layout_selector_image, Gravity.BOTTOM)
        selectDialog?.setCancelClickListener(R.id.cancel)
        selectDialog?.setOnClickListener(R.id.takePictures) {
            //调用拍摄
            takePhoto()
            selectDialog?.dismiss()
        }
        selectDialog?.setOnClickListener(R.id.tvSelectPictures) {
            //选择图片
            selectorPhoto()
            selectDialog?.dismiss()
        }
        selectDialog?.setCancelable(false)
    }

    private fun takePhoto() {
        // Captures an image or a video, compressed at quality 80; the result comes back under
        // request code 909 in onActivityResult.
        PictureSelector.create(this)
            .openCamera(PictureMimeType.ofAll())
            .imageEngine(GlideEngine.createGlideEngine())
            .isCompress(true)
            .compressQuality(80)
            .maxVideoSelectNum(Int.MAX_VALUE)
            .forResult(909)
    }

    private fun selectorPhoto() {
        // Passing selectFile preselects the current picks, so the returned list can replace
        // selectFile in full.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofAll())
            .isWithVideoImage(true)
            .maxVideoSelectNum(Int.MAX_VALUE)
            .maxSelectNum(maxSelectNumber)
            .selectionData(selectFile)
            .imageEngine(GlideEngine.createGlideEngine())
            .isCompress(true)
            .compressQuality(80)
            .forResult(PictureConfig.CHOOSE_REQUEST)

    }

    /**
     * Opens the preview at the tapped position, which lines up with selectFile only while file
     * tiles come first in the grid.
     */
    private fun showImage(medias: MutableList<LocalMedia>, position: Int) {
        PictureSelector.create(this)
            .setPictureStyle(PictureParameterStyle())
            .isNotPreviewDownload(true)
            .imageEngine(GlideEngine.createGlideEngine())
            .openExternalPreview(
                position, medias
            )
    }

    /**
     * The grid starts with only the add tile; the spacing decoration receives the item count at
     * setup time, which is 1.
     */
    fun initRlv() {
        rcy_file_view.adapter = mAdapter
        adapterData.add(addImageData)
        rcy_file_view.layoutManager = GridLayoutManager(this, 3)
        mAdapter.setNewInstance(adapterData)
        rcy_file_view.addItemDecoration(
            SpaceItemDecoration(
                dp2px(10f),
                mAdapter.data.size
            )
        )
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when {
                view.id == R.id.iv_delete -> {
                    // The file is removed from both lists at the same index to keep them aligned.
                    selectFile.removeAt(position)
                    mAdapter.removeAt(position)
                    // Re-adds the add tile only when the grid had been full. For example, deleting
                    // one of three files leaves 2, which equals 3 minus 1, so the tile goes in at
                    // index 2. Deleting from two files leaves 1, and the existing tile stays.
                    if (selectFile.size == maxSelectNumber - 1) {
                        mAdapter.addData(
                            selectFile.size,
                            PostFileData(
                                ADD_BUTTON,
                                ""
                            )
                        )
                        mAdapter.notifyDataSetChanged()
                    }
                    btSubmit.isEnabled = mAdapter.data.size > 1 && !TextUtils.isEmpty(postContent.text)

                }
                view.id == R.id.tv_add -> {
                    //添加图片
                    selectDialog?.show()

                }
                view.id == R.id.iv_file -> {
                    showImage(selectFile, position)
                }

            }

        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picker results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // Gallery result: selectFile is replaced and the tiles are rebuilt from scratch.
                // JPEGs show their compressed path, and other media show realPath or else path. An
                // entry with neither path adds no tile.
                val localMedia = PictureSelector.obtainMultipleResult(data).toMutableList()
                selectFile.clear()
                selectFile.addAll(localMedia)
                mAdapter.data.clear()
                mAdapter.notifyDataSetChanged()
                for (e in selectFile) {
                    if (e.mimeType == "image/jpeg") {
                        mAdapter.data.add(
                            PostFileData(
                                FILE_VIEW,
                                e.compressPath
                            )
                        )
                        logEE("返回压缩后的路径 compressPath" + e.compressPath)
                    } else {
                        if (e.realPath == null) {
                            if (e.path != null) {
                                mAdapter.data.add(
                                    PostFileData(
                                        FILE_VIEW,
                                        e.path
                                    )
                                )
                                logEE("返回路径 path" + e.path)
                            }
                        } else {
                            mAdapter.data.add(
                                PostFileData(
                                    FILE_VIEW,
                                    e.realPath
                                )
                            )
                            logEE("返回路径 path" + e.realPath)
                        }
                    }


                }
                updataDataChanged()
            } else if (requestCode == 909) {
                //拍照回调
                val localMedia = PictureSelector.obtainMultipleResult(data)
                // Camera result: only the first item is used and appended. The last adapter entry,
                // the add tile, is dropped before the new tile is added. For example, two files
                // plus the tile become three file tiles, and updataDataChanged then adds no tile.
                logEE("图片地址compressPath" + localMedia.size + localMedia[0].compressPath)
                selectFile.add(localMedia[0])
                mAdapter.data.removeAt(mAdapter.data.size - 1)
                mAdapter.data.add(
                    PostFileData(
                        FILE_VIEW,
                        localMedia[0].compressPath
                    )
                )
                logEE("返回path路径 " + localMedia[0].path)
                updataDataChanged()
            }

        }
    }

    /**
     * Appends the add tile only below the limit. For example, two gallery files give size 2, which
     * is below 3, so the tile is added; three files give size 3, so no tile is added.
     */
    private fun updataDataChanged() {
        if (mAdapter.data.size < maxSelectNumber) {
            mAdapter.data.add(addImageData)
        }
        mAdapter.notifyDataSetChanged()
        btSubmit.isEnabled = mAdapter.data.size > 1 && !TextUtils.isEmpty(postContent.text)
    }
}
