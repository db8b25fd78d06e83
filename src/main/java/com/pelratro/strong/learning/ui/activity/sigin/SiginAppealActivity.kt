/*
 * Runs the sign-in appeal screen: the user types an explanation, attaches up to maxSelectNumber
 * images from the camera or gallery, and submits. Picked images go into selectFile and are
 * mirrored as grid items in the adapter, followed by an add button while there is room. Submitting
 * uploads the images one at a time through UploadFileModel. Each upload result triggers the next
 * upload until every file is done, and then cmsSignInFeedback sends the text with the uploaded
 * file names. Deleting and previewing use the grid position as an index into selectFile, so the
 * two lists must stay in the same order.
 */
package com.pelratro.strong.learning.ui.activity.sigin

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.style.PictureParameterStyle
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.dialog.BaseDialog
import com.pelratro.strong.learning.eventbus.EventBusUtils
import com.pelratro.strong.learning.model.SiginModel
import com.pelratro.strong.learning.model.UploadFileModel
import com.pelratro.strong.learning.ui.adapter.PostFileAdapter
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.ui.entity.BasicFileList
import com.pelratro.strong.learning.ui.entity.PostFileData
import com.pelratro.strong.learning.ui.entity.RefreshTrain
import com.pelratro.strong.learning.ui.entity.SiginAppealSuccess
import com.pelratro.strong.learning.ui.entity.UploadFile
import com.pelratro.strong.learning.utils.FileUtils
import com.pelratro.strong.learning.utils.logEE
import com.pelratro.strong.learning.utils.loggerE
import com.pelratro.strong.learning.utils.ToastUtils
import com.pelratro.strong.learning.widget.GlideEngine
import com.pelratro.strong.learning.widget.itemdecoration.SpaceItemDecoration

import unnamed.dp2px

class SiginAppealActivity : BaseActivity<SiginModel>() {

    companion object {
        var ADD_BUTTON = 1;
        var FILE_VIEW = 2;

        /**
         * Starts the screen with the "type", "planId" and "userId" extras that initData reads
         * back.
         */
        fun newInstance(activity: Activity, type: Int, planId: Long, userId: Long) {
            activity.startActivity(Intent(activity, SiginAppealActivity::class.java).apply {
                putExtra("type", type)
                putExtra("planId", planId)
                putExtra("userId", userId)
            })
        }
    }

    /**
     * Holds the picked media in grid order, so index i here matches grid item i, because the add
     * button is always last.
     */
    var selectFile = mutableListOf<LocalMedia>()
    private val mAdapter: PostFileAdapter by lazy {
        PostFileAdapter()
    }
    val adapterData = mutableListOf<PostFileData>()
    /**
     * One shared add-button item that updataDataChanged reuses, while the delete path creates a
     * new one.
     */
    val addImageData: PostFileData by lazy { PostFileData(ADD_BUTTON, "") }
    /**
     * Collects the upload responses in arrival order, and its size against selectFile.size tells
     * when every upload has finished.
     */
    var uploaded = mutableListOf<UploadFile>()
    var type = 1;
    var planId = 0L
    var userId = 0L
    val uploadFileModel: UploadFileModel by lazy {
        ViewModelProvider(this).get(
            UploadFileModel::class.java
        )
    }
    /**
     * Caps gallery picks and decides whether the add button is shown.
     */
    var maxSelectNumber = 3
    override fun getLayoutRes(): Int = R.layout.activity_sigin_appeal
    override fun initViewModel(): Class<SiginModel> {
        return SiginModel::class.java
    }

    override fun setStatus() {
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.white)
            statusBarDarkFont(true)
            fitsSystemWindows(true)
        }.init()
    }

    /**
     * Index in selectFile of the next file to upload, and uploadImage bumps it before it sends the
     * request.
     */
    var uploadCount = 0


    override fun initObserve() {
        super.initObserve()
        // With 3 files, the first result gives a size of 1, not 3, so index 1 is uploaded; the
        // second uploads index 2; the third makes the sizes equal and the feedback is submitted,
        // so uploads never overlap.
        uploadFileModel.uploadFilePath.observe(this, { file ->
            uploaded.add(file)
            logEE("$uploadCount  大小 ${uploaded.size} 路径$file")
            if (uploaded.size == selectFile.size) {
                logEE("上传完成开始提交资料")
                ToastUtils.show("上传完成开始提交资料")
                val filePath = mutableListOf<BasicFileList>()
                uploaded.forEach {
                    // Each uploaded file is passed on as the pair of newFileName and fileName.
                    filePath.add(BasicFileList(it.newFileName, it.fileName))
                }

                viewModel.cmsSignInFeedback(
                    planId,
                    userId,
                    findViewById<EditText>(R.id.postContent).text.toString(),
                    type,
                    filePath
                )
            } else {
                uploadImage()
            }
        })
        // On success, posts both events so other screens can react, then closes this screen.
        viewModel.signInFeedbackLiveData.observe(this, {
            EventBusUtils.sendEvent(SiginAppealSuccess())
            EventBusUtils.sendEvent(RefreshTrain())
            finish()
        })
        uploadFileModel.mOverRequest.observe(this,{
            requestState(it)
        })
    }

    override fun initData() {
        // A missing extra keeps the field's default: type 1, planId 0, userId 0.
        type = intent.getIntExtra("type", type)
        planId = intent.getLongExtra("planId", planId)
        userId = intent.getLongExtra("userId", userId)

        findViewById<View>(R.id.base_title_white_layout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_content_def).text = "签到申请"
        initListener()
        initDialog()
        initRlv()
    }


    fun initListener() {
        findViewById<Button>(R.id.btSubmit).setOnClickListener {
            // More than one item means at least one image is attached, since a grid with only the
            // add button has size 1.
            if (mAdapter.data.size > 1) {
                //先上传图片
                uploadCount = 0
                uploaded.clear()
                for (item in mAdapter.data) {
                    // The add button's fileUrl is empty, so this finds a real image, shows the
                    // loading state and starts the chain just once; break stops more chains, and
                    // the reset lets a later tap restart from index 0.
                    if (!TextUtils.isEmpty(item.fileUrl)) {
                        uploadCount = 0
                        uploaded.clear()
                        showLoading()
                        uploadImage()
                        break
                    }
                }

            }
        }
        findViewById<EditText>(R.id.postContent).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }


            // Submit is enabled only with at least one image and non-empty text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                logEE("count$count")

                findViewById<Button>(R.id.btSubmit).apply {
                    isEnabled = mAdapter.data.size > 1 && !TextUtils.isEmpty(s)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    fun uploadImage() {
        // Uploads only the element at uploadCount and then breaks, so each call sends at most one
        // request; if uploadCount is past the end, nothing is sent.
        for ((index, media) in selectFile.withIndex()) {
            if (index != uploadCount) continue
            uploadCount++;
            FileUtils.createRequestBody(media.compressPath)?.let {
                loggerE("提交图片${media.compressPath}")
                uploadFileModel.uploadFilePath(it)
            } ?: run {
                closeLoading()
                showMsg("文件读取失败")
            }
            break;
        }
    }

    var selectDialog: BaseDialog? = null
    /**
     * Bottom dialog that can only be closed with its cancel button or by picking camera or
     * gallery.
     */
    private fun initDialog() {
        selectDialog = BaseDialog(this, R.layout.layout_selector_image, Gravity.BOTTOM)
        selectDialog?.setCancelClickListener(R.id.cancel)
        selectDialog?.setOnClickListener(R.id.takePictures, View.OnClickListener {
            takePhoto()
            selectDialog?.dismiss()
        })
        selectDialog?.setOnClickListener(R.id.tvSelectPictures, View.OnClickListener {
            selectorPhoto()
            selectDialog?.dismiss()
        })
        selectDialog?.setCancelable(false)
    }

    /**
     * Takes one photo, compressed at quality 80, and returns it under REQUEST_CAMERA.
     */
    private fun takePhoto() {
        PictureSelector.create(this)
            .openCamera(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .isCompress(true)
            .compressQuality(80)
            .forResult(PictureConfig.REQUEST_CAMERA)
    }

    /**
     * Passing selectFile preselects the current images, so the result is the complete new
     * selection, not an addition to it.
     */
    private fun selectorPhoto() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(maxSelectNumber)
            .selectionData(selectFile)
            .imageEngine(GlideEngine.createGlideEngine())
            .isCompress(true)
            .compressQuality(80)
            .isCamera(false)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * Opens a full-screen preview at position with downloading turned off.
     */
    private fun showImage(medias: List<LocalMedia>, position: Int) {
        PictureSelector.create(this)
            .setPictureStyle(PictureParameterStyle())
            .isNotPreviewDownload(true)
            .imageEngine(GlideEngine.createGlideEngine())
            .openExternalPreview(position, medias)
    }

    /**
     * Three-column grid that starts with only the add button; the item decoration gets the item
     * count at setup, which is 1.
     */
    fun initRlv() {
        findViewById<RecyclerView>(R.id.rcy_file_view).adapter = mAdapter
        adapterData.add(addImageData)
        findViewById<RecyclerView>(R.id.rcy_file_view).layoutManager =
            GridLayoutManager(this, 3)
        mAdapter.setNewInstance(adapterData)
        findViewById<RecyclerView>(R.id.rcy_file_view).addItemDecoration(
            SpaceItemDecoration(
                dp2px(10.0f),
                mAdapter.data.size
            )
        )
        mAdapter.setOnItemChildClickListener { _, view, position ->
            when {
                // Removes the same position from both lists. If the grid was full (3 files, no add
                // button), the size drops to 2 and an add button is put back at the end.
                view.id == R.id.iv_delete -> {
                    selectFile.removeAt(position)
                    mAdapter.removeAt(position)
                    if (selectFile.size == maxSelectNumber - 1) {
                        mAdapter.addData(
                            selectFile.size,
                            PostFileData(ADD_BUTTON, "")
                        )
                        mAdapter.notifyDataSetChanged()
                    }
                    findViewById<Button>(R.id.btSubmit).apply {
                        isEnabled = mAdapter.data.size > 1 && !TextUtils.isEmpty(
                            this@SiginAppealActivity.findViewById<EditText>(R.id.postContent).text
                        )

                    }
                }
                view.id == R.id.tv_add -> {
                    selectDialog?.show()
                }
                // The grid position is used directly as the preview index into selectFile.
                view.id == R.id.iv_file -> {
                    showImage(selectFile, position)
                }
            }

        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // A photo can only be taken from the add button, so the last grid item is that
                // button: it is replaced by the new photo, and updataDataChanged adds it back if
                // there is room.
                PictureConfig.REQUEST_CAMERA -> {
                    var list = PictureSelector.obtainMultipleResult(data)
                    logEE("图片地址path${list.size}${list[0].compressPath}")
                    selectFile.add(list[0])
                    mAdapter.data.removeAt(mAdapter.data.size - 1)
                    mAdapter.data.add(
                        PostFileData(
                            FILE_VIEW,
                            list[0].compressPath
                        )
                    )
                    logEE("返回path路径 ${list[0].compressPath}")
                    updataDataChanged()

                }
                // A gallery result replaces the whole selection, and the grid is rebuilt from it
                // before the add button is checked.
                PictureConfig.CHOOSE_REQUEST -> {
                    val list = PictureSelector.obtainMultipleResult(data).toMutableList()
                    selectFile.clear()
                    selectFile.addAll(list)
                    mAdapter.data.clear()
                    mAdapter.notifyDataSetChanged()
                    selectFile.forEach {
                        mAdapter.data.add(
                            PostFileData(
                                FILE_VIEW,
                                it.compressPath
                            )
                        )
                        logEE("返回压缩后的路径 compressPath${it.compressPath}")
                    }
                    updataDataChanged()

                }
            }
        }
    }

    private fun updataDataChanged() {
        // With 2 files the size is 2, under 3, so the button is appended, giving 3 items; with 3
        // files no button is added.
        if (mAdapter.data.size < maxSelectNumber) {
            mAdapter.data.add(addImageData)
        }
        mAdapter.notifyDataSetChanged()
        // Recomputes the submit state with the same rule as the text watcher after the grid
        // changes.
        findViewById<Button>(R.id.btSubmit).apply {
            isEnabled = mAdapter.data.size > 1 && !TextUtils.isEmpty(
                this@SiginAppealActivity.findViewById<EditText>(R.id.postContent).text
            )

        }
    }
}
