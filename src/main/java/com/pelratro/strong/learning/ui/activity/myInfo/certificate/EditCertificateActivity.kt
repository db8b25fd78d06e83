/*
 * Drives a form screen that either adds a new certificate or edits one passed in under the intent
 * extra "data", and sends the result through CertificateModel. Type, name and level come from
 * cascading option pickers fed by the model's LiveData. The chosen ids are kept in each text
 * view's tag, where 0L means nothing is chosen. Five date fields share one time-picker builder,
 * which enforces ordering between pairs of dates. Images sit in a three-column grid that mixes
 * server images (URLs containing "http"), local picks and a trailing add button; on submit, local
 * images upload one at a time, and the add or edit request goes out only after the last upload
 * returns.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.certificate

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.style.PictureParameterStyle
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.dialog.BaseDialog
import com.pelratro.strong.learning.eventbus.EventBusUtils
import com.pelratro.strong.learning.model.UploadFileModel
import com.pelratro.strong.learning.ui.adapter.PostFileAdapter
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.ui.entity.BasicFileList
import com.pelratro.strong.learning.ui.entity.CertificateNameLevel
import com.pelratro.strong.learning.ui.entity.CertificateType
import com.pelratro.strong.learning.ui.entity.PostFileData
import com.pelratro.strong.learning.ui.entity.SystemUserCertificateLevelVo
import com.pelratro.strong.learning.ui.entity.UploadFile
import com.pelratro.strong.learning.utils.FileUtils
import com.pelratro.strong.learning.utils.logEE
import com.pelratro.strong.learning.utils.loggerE
import com.pelratro.strong.learning.utils.TimeUtil
import com.pelratro.strong.learning.widget.GlideEngine
import com.pelratro.strong.learning.widget.itemdecoration.SpaceItemDecoration

import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.activity_edit_certificate.*

import unnamed.dp2px
import unnamed.hideKeyboard

/**
 * Screen state is split between view tags (selected ids), the adapter's data list (what the grid
 * shows) and selectFile (local images still to upload). The code keeps these in step by hand after
 * each pick, delete and upload.
 */
class EditCertificateActivity : BaseActivity<CertificateModel>() {
    /**
     * One adapter instance for the whole screen; initRlv binds it once, and later edits change its
     * data list in place.
     */
    private val mAdapter: PostFileAdapter by lazy {
        PostFileAdapter()
    }
    /**
     * Separate model for file uploads, scoped to this activity; its uploadFilePath LiveData drives
     * the sequential upload chain in initObserve.
     */
    val uploadFileModel by lazy {
        ViewModelProvider(this).get(UploadFileModel::class.java)
    }
    /**
     * Index into selectFile of the next file uploadImage will send, which equals the number of
     * uploads started so far; submitData resets it to 0 before each upload run.
     */
    var uploadCount = 0
    /**
     * Local images picked from the gallery or camera, in grid order; deleting a grid item removes
     * the entry whose compressPath matches that item's fileUrl.
     */
    var selectFile = mutableListOf<LocalMedia>()
    /**
     * Backing list handed to the adapter in initRlv; server images first, then the add button when
     * there is room.
     */
    val adapterData = mutableListOf<PostFileData>()
    /**
     * Upload results collected in arrival order; submission starts when its size reaches
     * selectFile's size.
     */
    var uploaded = mutableListOf<UploadFile>()
    var selectDialog: BaseDialog? = null
    /**
     * A single shared add-button item, re-appended by initRlv and updataDataChanged whenever the
     * grid has room.
     */
    val addImageData by lazy {
        PostFileData(ADD_BUTTON, "")
    }
    /**
     * Caps both the gallery's selection count and the grid size at which updataDataChanged stops
     * adding the add button.
     */
    var maxSelectNumber = 8

    /**
     * Non-null only in edit mode; its presence selects edit versus add in initData,
     * editCertificate and the name/level observers.
     */
    var editCertificate: EntityCertificate? = null
    var time = ""
    /**
     * Lower bound for every date picker, set to 1980-01-01 in initData before any picker is built.
     */
    val mCalendar = Calendar.getInstance()

    /**
     * Reused as the initial date of each picker. A field with text overwrites it, but a blank
     * field leaves whatever the previous picker set, which starts out as the current time.
     */
    var selectData = Calendar.getInstance()

    /**
     * Upper bound for every date picker, set to 2070-12-31 in initData.
     */
    val mEndDate = Calendar.getInstance()

    lateinit var startTimePicker: TimePickerView

    companion object {
        /**
         * View types for PostFileData: ADD_BUTTON marks the trailing add tile, FILE_VIEW an image
         * tile.
         */
        var ADD_BUTTON = 1
        var FILE_VIEW = 2

        /**
         * Tell createTimePicker which text field the picked date goes into and which ordering
         * check applies.
         */
        var StartTime = 1
        var EndTime = 2
        var ReviewTime = 3
        var LastReviewTime = 4
        var NextReviewTime = 5
    }

    override fun getLayoutRes() = R.layout.activity_edit_certificate


    override fun initViewModel() = CertificateModel::class.java

    override fun setStatus() {
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).fitsSystemWindows(true)
            .init()
    }

    /**
     * Fills the form from the "data" extra in edit mode, or seeds every id tag with 0L in add mode
     * so the Long casts and 0L checks in submitData hold. It then configures the title bar, sets
     * the picker date range, wires listeners and the image dialog, and starts loading certificate
     * types. Everything runs inside one try block, so an exception only logs its message, and any
     * step after the throw is skipped.
     */
    override fun initData() {
        super.initData()
        try {
            editCertificate = intent.getParcelableExtra("data")
            if (editCertificate != null) {
                if (editCertificate != null) {
                    title_content_def.text = "修改证书"
                    // Ids go into tags and names into text; submitData and the pickers read the
                    // ids back from the tags.
                    tv_certificate_type.tag = editCertificate?.certificateTypeId
                    tv_certificate_type.text = editCertificate?.certificateTypeName
                    tv_certificate_name.tag = editCertificate?.certificateNameId
                    tv_certificate_name.text = editCertificate?.certificateName
                    tv_certificate_level.tag = editCertificate?.certificateLevelId
                    tv_certificate_level.text = editCertificate?.certificateLevelName
                    ed_certificate_org.setText(editCertificate?.certificateOrg)
                    ed_certificate_code.setText(editCertificate?.certificateCode)
                    tv_certificate_start_time.text = editCertificate?.certificateStartTime
                    tv_certificate_end_time.text = editCertificate?.certificateEndTime
                    tv_review_time.text = editCertificate?.reviewTime
                    tv_last_review_time.text = editCertificate?.lastReviewTime
                    tv_next_review_time.text = editCertificate?.nextReviewTime
                    // Existing images become FILE_VIEW items carrying the server path and both
                    // file names, so a later submit can send them back unchanged as BasicFileList
                    // entries.
                    val imgCertificate = mutableListOf<PostFileData>()
                    editCertificate?.certificateList?.forEach {
                        imgCertificate.add(
                            PostFileData(
                                FILE_VIEW,
                                it.fullFilePath,
                                it.fileName,
                                it.fileOriginName.toString()
                            )
                        )
                    }
                    initRlv(imgCertificate)
                    submitClickable()
                }
            } else {
                title_content_def.text = "新增证书"
                tv_certificate_type.tag = 0L
                tv_certificate_name.tag = 0L
                tv_certificate_level.tag = 0L
                initRlv(mutableListOf())
            }
            base_title_white_layout.visibility = View.VISIBLE
            title_right_def.visibility = View.VISIBLE
            title_right_def.text = "提交"
            title_right_def.textSize = 17f
            title_right_def.setTextColor(ContextCompat.getColor(this, R.color.c_5050DE))
            // Calendar months are zero-based, so 0 is January here and 11 is December below.
            mCalendar[Calendar.YEAR] = 1980
            mCalendar[Calendar.MONTH] = 0
            mCalendar[Calendar.DAY_OF_MONTH] = 1
            mEndDate[Calendar.YEAR] = 2070
            mEndDate[Calendar.MONTH] = 11
            mEndDate[Calendar.DAY_OF_MONTH] = 31
            initListener()
            initDialog()
            // The type list is fetched on every entry. In edit mode its observer then chains a
            // name/level fetch for the existing type.
            showLoading()
            viewModel.getCertificateType()
        } catch (e: java.lang.Exception) {
            loggerE(e.message.toString())
        }

    }

    /**
     * Sets up the submit action, the watchers on the two free-text fields, the three option
     * pickers and the five date fields. Each tap on a picker field first hides the keyboard opened
     * from the organisation field.
     */
    private fun initListener() {
        title_right_def.setOnClickListener {
            submitData()
        }
        ed_certificate_org.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                logEE("count" + count)
                submitClickable()
            }

            override fun afterTextChanged(s: Editable) {
            }

        })
        ed_certificate_code.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                logEE("count" + count)
                submitClickable()
            }

            override fun afterTextChanged(s: Editable) {
            }

        })
        tv_certificate_type.setOnClickListener {
            hideKeyboard(ed_certificate_org)
            initCertificateTypePicker()
        }
        tv_certificate_name.setOnClickListener {
            hideKeyboard(ed_certificate_org)
            initCertificateNamePicker()
        }
        tv_certificate_level.setOnClickListener {
            hideKeyboard(ed_certificate_org)
            initCertificateLevelPicker()
        }
        // Each date field seeds selectData from its current text, falling back to now if parsing
        // returns null, so the picker opens on the stored date.
        tv_certificate_start_time.setOnClickListener {
            hideKeyboard(ed_certificate_org)
            val selectTime = tv_certificate_start_time.text.toString()
            if (!selectTime.isNullOrBlank()) {
                selectData.time = TimeUtil.stringToDate(selectTime, TimeUtil.fromatTypeYMD) ?: Date()
            }
            createTimePicker("请选择发证日期", StartTime, selectData)
        }
        tv_certificate_end_time.setOnClickListener {
            hideKeyboard(ed_certificate_org)
            val selectTime = tv_certificate_end_time.text.toString()
            if (!selectTime.isNullOrBlank()) {
                selectData.time = TimeUtil.stringToDate(selectTime, TimeUtil.fromatTypeYMD) ?: Date()
            }
            createTimePicker("请选择有效期", EndTime, selectData)
        }
        tv_review_time.setOnClickListener {
            hideKeyboard(ed_certificate_org)
            val selectTime = tv_review_time.text.toString()
            if (!selectTime.isNullOrBlank()) {
                selectData.time = TimeUtil.stringToDate(selectTime, TimeUtil.fromatTypeYMD) ?: Date()
            }
            createTimePicker("请选择复审时间", ReviewTime, selectData)
        }
        tv_last_review_time.setOnClickListener {
            hideKeyboard(ed_certificate_org)
            val selectTime = tv_last_review_time.text.toString()
            if (!selectTime.isNullOrBlank()) {
                selectData.time = TimeUtil.stringToDate(selectTime, TimeUtil.fromatTypeYMD) ?: Date()
            }
            createTimePicker("请选择上次复审时间", LastReviewTime, selectData)
        }
        tv_next_review_time.setOnClickListener {
            hideKeyboard(ed_certificate_org)
            val selectTime = tv_next_review_time.text.toString()
            if (!selectTime.isNullOrBlank()) {
                selectData.time = TimeUtil.stringToDate(selectTime, TimeUtil.fromatTypeYMD) ?: Date()
            }
            createTimePicker("请选择下次复审时间", NextReviewTime, selectData)
        }
    }

    /**
     * Validates the form in a fixed order and stops at the first failure with a message. Level and
     * last review time are not checked, so they can go out as 0 and blank. If the grid holds any
     * local image (a non-empty fileUrl without "http"), all local files upload first and the
     * observer submits afterwards. Otherwise the server images are sent directly. Example: two
     * server images plus the add button give a size of 3, no local file, so both server entries
     * are submitted at once.
     */
    private fun submitData() {
        val type = tv_certificate_type.tag as Long
        val certificateNameId = tv_certificate_name.tag as Long
        val level = tv_certificate_level.tag as Long
        val org = ed_certificate_org.text.toString()
        val code = ed_certificate_code.text.toString()
        val startTime = tv_certificate_start_time.text.toString()
        val endTime = tv_certificate_end_time.text.toString()
        val reviewTime = tv_review_time.text.toString()
        val lastReviewTime = tv_last_review_time.text.toString()
        val nextReviewTime = tv_next_review_time.text.toString()
        if (type == 0L) {
            showMsg("请选择证书类型");return
        }
        if (certificateNameId == 0L) {
            showMsg("请选择证书名称");return
        }
        if (org.isNullOrBlank()) {
            showMsg("请输入发证机构")
            return
        }
        if (code.isNullOrBlank()) {
            showMsg("请输入证件编码")
            return
        }
        if (startTime.isNullOrBlank()) {
            showMsg("请选择发证日期")
            return
        }
        if (endTime.isNullOrBlank()) {
            showMsg("请选择有效日期")
            return
        }
        if (reviewTime.isNullOrBlank()) {
            showMsg("请选择复审时间")
            return
        }
        if (nextReviewTime.isNullOrBlank()) {
            showMsg("请选择下次复审时间")
            return
        }
        // A size of 1 means the grid holds only the add button, so an empty image list is
        // submitted.
        if (mAdapter.data.size > 1) {
            uploadCount = 0
            uploaded.clear()
            val certificateList = mutableListOf<BasicFileList>()
            var hasPicSelected = false
            mAdapter.data.forEach {
                // The add button's empty fileUrl is excluded by the isEmpty check, so it never
                // counts as a local image.
                if (!TextUtils.isEmpty(it.fileUrl) && !it.fileUrl.contains("http")) {
                    hasPicSelected = true
                }
                if (it.fileUrl.contains("http")) {
                    certificateList.add(
                        BasicFileList(it.fileName, it.fileOriginName)
                    )
                }
            }
            // Counters are reset again before the chain starts, because uploadImage picks the file
            // whose index equals uploadCount.
            if (hasPicSelected) {
                uploadCount = 0
                uploaded.clear()
                showLoading()
                uploadImage()
            } else {
                editCertificate(certificateList)
            }
        } else {
            editCertificate(mutableListOf())
        }
    }

    /**
     * Rereads every field at the moment of sending, so values come from the views, not from what
     * submitData saw. It builds an edit payload carrying the existing id when editCertificate is
     * set, and an add payload otherwise. Both payloads carry the same fields and the given image
     * list.
     */
    private fun editCertificate(certificateList: MutableList<BasicFileList>) {
        val type = tv_certificate_type.tag as Long
        val certificateNameId = tv_certificate_name.tag as Long
        val level = tv_certificate_level.tag as Long
        val org = ed_certificate_org.text.toString()
        val code = ed_certificate_code.text.toString()
        val startTime = tv_certificate_start_time.text.toString()
        val endTime = tv_certificate_end_time.text.toString()
        val reviewTime = tv_review_time.text.toString()
        val lastReviewTime = tv_last_review_time.text.toString()
        val nextReviewTime = tv_next_review_time.text.toString()
        showLoading()
        if (editCertificate != null) {
            val editCertificateData = EntityEditCertificate(
                id = editCertificate?.id!!,
                certificateCode = code,
                certificateEndTime = endTime,
                certificateLevelId = level,
                certificateList = certificateList,
                certificateNameId = certificateNameId,
                certificateOrg = org,
                certificateStartTime = startTime,
                certificateTypeId = type,
                lastReviewTime = lastReviewTime,
                nextReviewTime = nextReviewTime,
                reviewTime = reviewTime
            )
            viewModel.editCertificate(editCertificateData)
        } else {
            val addCertificateData = EntityAddCertificate(
                certificateCode = code,
                certificateEndTime = endTime,
                certificateLevelId = level,
                certificateList = certificateList,
                certificateNameId = certificateNameId,
                certificateOrg = org,
                certificateStartTime = startTime,
                certificateTypeId = type,
                lastReviewTime = lastReviewTime,
                nextReviewTime = nextReviewTime,
                reviewTime = reviewTime
            )
            viewModel.addCertificate(addCertificateData)
        }
    }

    /**
     * Binds the adapter, seeds the grid with the given images and appends the add button only when
     * there are fewer than 8. Example: 8 existing images give a full grid with no add tile, and 5
     * give 5 tiles plus the add tile. The item decoration receives the item count at this moment
     * only.
     */
    fun initRlv(imgCertificate: MutableList<PostFileData>) {
        rcy_file_view.adapter = mAdapter
        adapterData.addAll(imgCertificate)
        if (imgCertificate.size < 8) {
            adapterData.add(addImageData)
        }
        rcy_file_view.layoutManager = GridLayoutManager(this, 3)
        mAdapter.setNewInstance(adapterData)
        rcy_file_view.addItemDecoration(SpaceItemDecoration(dp2px(10f), mAdapter.data.size))
        // Handles three child views: delete removes the tile and its matching local file, the add
        // tile opens the source dialog, and an image opens a full-screen preview.
        mAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (view.id == R.id.iv_delete) {
                    val fileUri = mAdapter.data[position]
                    val iterator = selectFile.iterator()
                    while (iterator.hasNext()) {
                        if (iterator.next().compressPath == fileUri.fileUrl) {
                            iterator.remove()
                        }
                    }
                    // After removal, an add button is appended if none is present. This covers
                    // deleting from a full grid of 8, where no add tile existed.
                    mAdapter.removeAt(position)
                    var sure = true
                    mAdapter.data.forEach {
                        if (it.type == ADD_BUTTON) {
                            sure = false
                        }
                    }
                    if (sure) {
                        mAdapter.addData(mAdapter.data.size, PostFileData(ADD_BUTTON, ""))
                        mAdapter.notifyDataSetChanged()
                    }
                } else if (view.id == R.id.tv_add) {
                    selectDialog?.show()
                } else if (view.id == R.id.iv_file) {

                    // Only FILE_VIEW items go into the preview list. The add button is always
                    // last, so the tapped adapter position is also the index within this list.
                    val localMedia = mutableListOf<LocalMedia>()
                    mAdapter.data.forEach {
                        if (it.type == FILE_VIEW) {
                            val media = LocalMedia()
                            media.path = it.fileUrl
                            localMedia.add(media)
                        }
                    }
                    showImage(localMedia, position)
                }
            }
        })
    }

    /**
     * Opens the picture library's external preview at the given index, with downloading disabled,
     * and loads images through Glide.
     */
    private fun showImage(medias: MutableList<LocalMedia>, position: Int) {
        PictureSelector.create(this)
            .setPictureStyle(PictureParameterStyle())
            .isNotPreviewDownload(true)
            .imageEngine(GlideEngine.createGlideEngine())
            .openExternalPreview(position, medias)
    }

    /**
     * Builds the bottom sheet that offers camera or gallery. Each option launches its picker and
     * then dismisses the sheet, and setCancelable(false) stops it being cancelled the usual way.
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
     * Wires the LiveData flows: upload results continue or finish the upload chain, type and
     * name/level lists refill the picker sources, and a result on editCertificateData ends the
     * screen.
     */
    override fun initObserve() {
        super.initObserve()
        uploadFileModel.uploadFilePath.observe(this, {
            // Each upload result is counted, and the next file is requested until all have
            // returned. Example: 3 local files; the first result gives uploaded.size 1 of 3, so
            // the second upload starts; after the third result the size is 3 and the request is
            // built.
            uploaded.add(it)
            logEE("${uploadCount}  大小 ${uploaded.size} 路径${it}")
            if (uploaded.size == selectFile.size) {
                logEE("上传完成开始提交资料")
                // Final list is server images from the grid first, then uploaded files in arrival
                // order, each as BasicFileList(new name, original name).
                val certificateList = mutableListOf<BasicFileList>()
                mAdapter.data.forEach {
                    if (it.fileUrl.contains("http")) {
                        certificateList.add(
                            BasicFileList(it.fileName, it.fileOriginName)
                        )
                    }
                }
                uploaded.forEach {
                    certificateList.add(
                        BasicFileList(it.newFileName, it.fileName)
                    )
                }
                editCertificate(certificateList)
            } else {
                uploadImage()
            }
        })
        uploadFileModel.mOverRequest.observe(this, {
            requestState(it)
        })
        viewModel.certificateTypeData.observe(this, {
            certificateTypes.clear()
            certificateTypes.addAll(it)
            // In edit mode the existing type's names and levels are requested here, after types
            // arrive, so the name and level pickers have data without the user re-picking the
            // type.
            editCertificate?.let { certificate ->
                viewModel.getCertificateNameLevel(certificate.certificateTypeId)
            }
        })
        viewModel.certificateNameLevelData.observe(this, {
            certificateNames.clear()
            certificateNames.addAll(it)
            // Restores the level list for the certificate's saved name id so the level picker
            // works in edit mode. If no name matches, certificateLevel keeps its previous value.
            if (editCertificate != null) {
                certificateNames.forEach {
                    if (it.id == editCertificate?.certificateNameId) {
                        certificateLevel = it.systemUserCertificateLevelVoList ?: mutableListOf()
                    }
                }
            }
        })
        viewModel.editCertificateData.observe(this, {
            // Broadcasts success, marks the result OK for the caller and closes the screen.
            EventBusUtils.sendEvent(EditCertificateSuccess())
            setResult(RESULT_OK)
            finish()
        })

    }

    /**
     * Uploads the single file at index uploadCount and advances the counter; it does nothing once
     * uploadCount reaches selectFile's size. The uploadFilePath observer calls it again for the
     * next file. If the request body can't be built, loading stops, a read-failure message shows,
     * and the chain ends without submitting.
     */
    fun uploadImage() {
        selectFile.forEachIndexed { index, localMedia ->
            if (index == uploadCount) {
                uploadCount++
                val createRequestBody = FileUtils.createRequestBody(localMedia.compressPath)
                if (createRequestBody != null) {
                    loggerE("提交图片${localMedia.compressPath}")
                    uploadFileModel.uploadFilePath(createRequestBody)
                } else {
                    closeLoading()
                    showMsg("文件读取失败")
                }
                return
            }
        }
    }

    /**
     * Camera capture with compression at quality 80; the result returns in onActivityResult under
     * request code 909.
     */
    private fun takePhoto() {
        PictureSelector.create(this).openCamera(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .isCompress(true)
            .compressQuality(80)
            .forResult(909)
    }

    /**
     * Gallery pick under request code 188. The current selectFile is passed in as the
     * preselection, so the returned list is the whole new selection rather than only the
     * additions.
     */
    private fun selectorPhoto() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(maxSelectNumber)//数量
            .selectionData(selectFile)
            .imageEngine(GlideEngine.createGlideEngine())
            .isCompress(true)
            .compressQuality(80)
            .isCamera(false)
            .forResult(188)
    }

    /**
     * Applies camera (909) or gallery (188) results to selectFile and the grid; non-OK results are
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            RESULT_OK -> when (requestCode) {
                188 -> {
                    // The gallery returns the full selection, so selectFile is replaced and every
                    // grid entry except server images is dropped before local tiles are rebuilt.
                    val selectList = PictureSelector.obtainMultipleResult(data).toMutableList()
                    selectFile.clear()
                    selectFile.addAll(selectList)
                    // Removes the last tile, which is the add button because the dialog is opened
                    // from it.
                    mAdapter.data.removeAt(mAdapter.data.size - 1)
                    val iterator = mAdapter.data.iterator()
                    while (iterator.hasNext()) {
                        val data = iterator.next()
                        if (data.type == FILE_VIEW && data.fileUrl.contains("http")) {

                        } else {
                            iterator.remove()
                        }
                    }
                    // Local tiles are appended until the grid holds 8. Overflow is also removed
                    // from selectFile so the upload count matches the grid. Example: 3 server
                    // images and 6 picks give 5 added tiles and 1 pick dropped.
                    val iterator2 = selectFile.iterator()
                    while (iterator2.hasNext()) {
                        val media = iterator2.next()
                        if (mAdapter.data.size < 8) {
                            mAdapter.data.add(
                                PostFileData(
                                    FILE_VIEW,
                                    media.compressPath
                                )
                            )
                            logEE("返回压缩后的路径 compressPath" + media.compressPath)
                        } else {
                            iterator2.remove()
                        }
                    }
                    updataDataChanged()
                }
                909 -> {
                    // The camera yields one image; it is appended to selectFile and shown in place
                    // of the add button.
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    logEE("图片地址path" + selectList.size + selectList[0].compressPath)
                    selectFile.add(selectList[0])
                    mAdapter.data.removeAt(mAdapter.data.size - 1)
                    mAdapter.data.add(
                        PostFileData(
                            FILE_VIEW,
                            selectList[0].compressPath
                        )
                    )
                    logEE("返回path路径 ${selectList[0].compressPath}")
                    updataDataChanged()
                }
            }
        }
    }

    /**
     * Re-appends the add button while the grid is under maxSelectNumber, then redraws the whole
     * list.
     */
    private fun updataDataChanged() {
        if (mAdapter.data.size < maxSelectNumber) {
            mAdapter.data.add(addImageData)
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Builds and shows a year-month-day picker within mCalendar to mEndDate, starting at
     * selectData. The chosen date is formatted into time, checked against its paired field, and
     * written to the field that matches type. Start is checked against end, and last review
     * against next review. A date that breaks the order shows a message and leaves the field
     * unchanged; review time has no check.
     */
    private fun createTimePicker(title: String, type: Int, selectData: Calendar) {
        val startTimePicker = TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View?) {
                time = TimeUtil.dateToString(date, TimeUtil.fromatTypeYMD)
                if (type == StartTime) {
                    val endTime = tv_certificate_end_time.text.toString()
                    if (!endTime.isNullOrBlank()) {
                        val compareDate = TimeUtil.stringToDate(endTime, TimeUtil.fromatTypeYMD)
                        // The picked date goes through format and parse, so it has the same
                        // day-level precision as the stored end date. It falls back to the raw
                        // date if parsing returns null.
                        val pickedDate = TimeUtil.stringToDate(time, TimeUtil.fromatTypeYMD) ?: date
                        // compareTo returns -1 when the stored end date is earlier. Example: end
                        // 2020-05-10 and start 2020-05-11 are rejected, while an equal day gives 0
                        // and is accepted.
                        if (compareDate != null && compareDate.compareTo(pickedDate) == -1) {
                            showMsg("发证日期不能大于有效日期")
                            return
                        }
                    }
                    tv_certificate_start_time.text = time
                } else if (type == EndTime) {
                    val startTime = tv_certificate_start_time.text.toString()
                    if (!startTime.isNullOrBlank()) {
                        val compareDate = TimeUtil.stringToDate(startTime, TimeUtil.fromatTypeYMD)
                        // Rejects an end date when the stored start is later. Example: start
                        // 2020-05-10 with end 2020-05-09 gives 1.
                        if (compareDate != null && compareDate.compareTo(date) == 1) {
                            showMsg("有效日期不能小于发证日期")
                            return
                        }
                    }
                    tv_certificate_end_time.text = time
                } else if (type == ReviewTime) {
                    tv_review_time.text = time
                } else if (type == LastReviewTime) {
                    val nextReview = tv_next_review_time.text.toString()
                    if (!nextReview.isNullOrBlank()) {
                        val compareDate = TimeUtil.stringToDate(nextReview, TimeUtil.fromatTypeYMD)
                        val pickedDate = TimeUtil.stringToDate(time, TimeUtil.fromatTypeYMD) ?: date
                        if (compareDate != null && compareDate.compareTo(pickedDate) == -1) {
                            showMsg("上次复审时间不能大于下次复审时间")
                            return
                        }
                    }
                    tv_last_review_time.text = time
                } else if (type == NextReviewTime) {
                    val approximate = tv_last_review_time.text.toString()
                    if (!approximate.isNullOrBlank()) {
                        val compareDate = TimeUtil.stringToDate(approximate, TimeUtil.fromatTypeYMD)
                        if (compareDate != null && compareDate.compareTo(date) == 1) {
                            showMsg("下次复审时间不能小于上次复审时间")
                            return
                        }
                    }
                    tv_next_review_time.text = time
                }
                submitClickable()

            }
        })
            .setTitleText(title)
            .setDate(selectData)
            .setRangDate(mCalendar, mEndDate)
            .setTitleSize(17)
            .setSubCalSize(14)
            .setTitleColor(ContextCompat.getColor(this, R.color.c_1A1E24))
            .setSubmitColor(ContextCompat.getColor(this, R.color.c_5050DE))
            .setCancelColor(ContextCompat.getColor(this, R.color.c_5050DE))
            .build()
        // Keeps the most recently built picker in the property; each tap builds a new one.
        this.startTimePicker = startTimePicker
        startTimePicker.show()
    }

    /**
     * Options for the type picker, refilled in place by the certificateTypeData observer.
     */
    private val certificateTypes: ArrayList<CertificateType> = ArrayList()
    lateinit var pvCertificateTypesOptions: OptionsPickerView<CertificateType>

    /**
     * Builds the type picker once, then only shows it. Picking a different type than the tagged
     * one clears the chosen name and level (text and tag back to 0L), empties both lists and
     * requests names for the new type. Re-picking the same id changes nothing. The initial
     * highlight is set to the tagged type only on that first build.
     */
    private fun initCertificateTypePicker() {
        if (!::pvCertificateTypesOptions.isInitialized) {
            pvCertificateTypesOptions = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                    if (certificateTypes.size == 0) return
                    val value = certificateTypes[options1].pickerViewText
                    val id = certificateTypes[options1].id
                    val oldId = tv_certificate_type.tag
                    if (oldId is Long && id == oldId) {
                    } else {
                        tv_certificate_type.text = value
                        tv_certificate_type.tag = certificateTypes[options1].id
                        certificateNames.clear()
                        certificateLevel = mutableListOf()
                        viewModel.getCertificateNameLevel(certificateTypes[options1].id)
                        tv_certificate_name.text = ""
                        tv_certificate_name.tag = 0L
                        tv_certificate_level.text = ""
                        tv_certificate_level.tag = 0L
                        submitClickable()
                    }

                }
            }).setLayoutRes(R.layout.dialog_certificate_type, CustomListener { v ->
                v.findViewById<LinearLayout>(R.id.cancel).setOnClickListener {
                    pvCertificateTypesOptions.dismiss()
                }
                v.findViewById<LinearLayout>(R.id.ok).setOnClickListener {
                    pvCertificateTypesOptions.returnData()
                    pvCertificateTypesOptions.dismiss()
                }
            })
                .setTextColorCenter(
                    ContextCompat.getColor(
                        this,
                        R.color.c_5050DE
                    )
                )
                .setTextColorOut(ContextCompat.getColor(this, R.color.c_9494AA)).build()
            pvCertificateTypesOptions.setPicker(certificateTypes)
            if (tv_certificate_type.tag != 0L) {
                certificateTypes.forEachIndexed { index, certificateType ->
                    if (tv_certificate_type.tag == certificateType.id) {
                        pvCertificateTypesOptions.setSelectOptions(index)
                    }
                }
            }
        }
        pvCertificateTypesOptions.show()
    }

    /**
     * Names for the current type, each carrying its own level list; refilled by the
     * certificateNameLevelData observer.
     */
    private var certificateNames = ArrayList<CertificateNameLevel>()
    lateinit var pvCertificateNameOptions: OptionsPickerView<CertificateNameLevel>

    /**
     * Rebuilt on every tap so it reflects the latest names and preselects the tagged one. Choosing
     * a different name loads that name's levels and resets the level field to unselected. An empty
     * list makes a selection a no-op.
     */
    private fun initCertificateNamePicker() {
        pvCertificateNameOptions = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                if (certificateNames.size == 0) return
                val value = certificateNames[options1].pickerViewText
                val id = certificateNames[options1].id
                val oldId = tv_certificate_name.tag
                if (oldId is Long && id == oldId) {
                } else {
                    certificateLevel = certificateNames[options1].systemUserCertificateLevelVoList ?: mutableListOf()
                    tv_certificate_name.text = value
                    tv_certificate_name.tag = certificateNames[options1].id
                    tv_certificate_level.text = ""
                    tv_certificate_level.tag = 0L
                    submitClickable()
                }
            }
        }).setLayoutRes(R.layout.dialog_certificate_type, CustomListener { v ->
            v.findViewById<LinearLayout>(R.id.cancel).setOnClickListener {
                pvCertificateNameOptions.dismiss()
            }
            v.findViewById<LinearLayout>(R.id.ok).setOnClickListener {
                pvCertificateNameOptions.returnData()
                pvCertificateNameOptions.dismiss()
            }
        })
            .setTextColorCenter(ContextCompat.getColor(this, R.color.c_5050DE))
            .setTextColorOut(ContextCompat.getColor(this, R.color.c_9494AA)).build()
        pvCertificateNameOptions.setPicker(certificateNames)
        if (tv_certificate_name.tag != 0L) {
            certificateNames.forEachIndexed { index, certificateType ->
                if (tv_certificate_name.tag == certificateType.id) {
                    pvCertificateNameOptions.setSelectOptions(index)
                }
            }
        }
        pvCertificateNameOptions.show()
    }

    /**
     * Levels for the chosen name; replaced when a name is picked or restored in edit mode, and
     * emptied when the type changes.
     */
    private var certificateLevel: List<SystemUserCertificateLevelVo> = mutableListOf()
    lateinit var pvCertificateLevelOptions: OptionsPickerView<SystemUserCertificateLevelVo>

    /**
     * Rebuilt on every tap from the current certificateLevel. A selection writes the level's name
     * and id into the field with no same-id check. The tagged level is preselected when it is in
     * the list.
     */
    private fun initCertificateLevelPicker() {
        pvCertificateLevelOptions = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                if (certificateLevel.size == 0) return
                val value = certificateLevel[options1].pickerViewText
                tv_certificate_level.text = value
                tv_certificate_level.tag = certificateLevel[options1].id
                submitClickable()
            }
        }).setLayoutRes(R.layout.dialog_certificate_type, CustomListener { v ->
            v.findViewById<LinearLayout>(R.id.cancel).setOnClickListener {
                pvCertificateLevelOptions.dismiss()
            }
            v.findViewById<LinearLayout>(R.id.ok).setOnClickListener {
                pvCertificateLevelOptions.returnData()
                pvCertificateLevelOptions.dismiss()
            }
        })
            .setTextColorCenter(ContextCompat.getColor(this, R.color.c_5050DE))
            .setTextColorOut(ContextCompat.getColor(this, R.color.c_9494AA)).build()
        pvCertificateLevelOptions.setPicker(certificateLevel)
        if (tv_certificate_level.tag != 0L) {
            certificateLevel.forEachIndexed { index, certificateType ->
                if (tv_certificate_level.tag == certificateType.id) {
                    pvCertificateLevelOptions.setSelectOptions(index)
                }
            }
        }
        pvCertificateLevelOptions.show()
    }

    fun submitClickable() {
    }

}
