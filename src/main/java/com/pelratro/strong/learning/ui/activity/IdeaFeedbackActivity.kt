/*
 * Builds a feedback form where the user picks exactly one feedback type, one or more business
 * scenes (the last scene item reveals a free-text field), writes a remark, and may attach pictures
 * or videos. The enum lists arrive through view model observers that fill two grid adapters, and
 * every selection or text change reruns isSubmit to enable the submit button. Submitting uploads
 * the attachments one at a time: the upload observer collects each result and either starts the
 * next upload or, once all are done, calls posIdeaFeedtBack with the uploaded file names.
 */
package com.pelratro.strong.learning.ui.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.model.FeedBackViewModel
import com.pelratro.strong.learning.model.UploadFileModel
import com.pelratro.strong.learning.ui.adapter.FeedbackAdapter
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.ui.entity.BasicFileList
import com.pelratro.strong.learning.ui.entity.FeadBackEnum
import com.pelratro.strong.learning.ui.entity.UploadFile
import com.pelratro.strong.learning.utils.FileUtils
import com.pelratro.strong.learning.utils.logEE
import com.pelratro.strong.learning.utils.loggerE
import com.pelratro.strong.learning.widget.SelectPictureOrVideoView

class IdeaFeedbackActivity : BaseActivity<FeedBackViewModel>() {
    lateinit var typeAdapter: FeedbackAdapter
    lateinit var sceneAdapter: FeedbackAdapter
    /**
     * Index of the next attachment for uploadImage to send; it is reset to 0 on each submit and
     * moved forward before each upload starts.
     */
    var uploadCount = 0
    /**
     * Read only when the lazy view below is first built, so changing it after that first access
     * does not change the selection limit.
     */
    var maxSelectNumber = 6
    val selectPictureOrVideoView: SelectPictureOrVideoView by lazy {
        SelectPictureOrVideoView(
            this,
            null,
            maxSelectNumber
        )
    }
    /**
     * Separate view model from the base-class viewModel; its uploadFilePath and mOverRequest
     * streams drive the upload chain in initObserve.
     */
    val uploadFileModle: UploadFileModel by lazy {
        ViewModelProvider(this).get(UploadFileModel::class.java)
    }

    override fun setStatus() {
        //状态栏白底深色字体
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .keyboardEnable(true)
            .init()
    }

    override fun initViewModel(): Class<FeedBackViewModel> {
        return FeedBackViewModel::class.java
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_idea_feedback
    }

    override fun initData() {
        super.initData()
        findViewById<View>(R.id.base_title_white_layout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_content_def).text = "意见反馈"
        showLoading()
        // Two separate enum requests fill the type list and the scene list through the observers
        // set in initObserve.
        viewModel.getEnum("EnumOpinionFeedbackType")
        viewModel.getEnum("EnumFeedbackBusinessScenario")

        findViewById<FrameLayout>(R.id.fy_select_file).addView(
            selectPictureOrVideoView
        )
        findViewById<RecyclerView>(R.id.rcy_view_type).layoutManager =
            GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rcy_view_scene).layoutManager =
            GridLayoutManager(this, 3)
        typeAdapter = FeedbackAdapter()
        sceneAdapter = FeedbackAdapter()
        findViewById<RecyclerView>(R.id.rcy_view_type).adapter = typeAdapter
        findViewById<RecyclerView>(R.id.rcy_view_scene).adapter = sceneAdapter

        // 反馈类型单选
        typeAdapter.setOnItemClickListener { _, view, position ->
            typeAdapter.data.forEach {
                it.isSelect = false
            }
            // Clearing every flag before setting the tapped one keeps at most one type selected,
            // so posIdeaFeedtBack only ever finds one code.
            typeAdapter.data[position].isSelect = true
            typeAdapter.notifyDataSetChanged()
            isSubmit()
        }
        // 业务场景多选，最后一项为自定义场景
        sceneAdapter.setOnItemClickListener { _, view, position ->
            sceneAdapter.data[position].isSelect =
                !sceneAdapter.data[position].isSelect
            sceneAdapter.notifyDataSetChanged()
            // The last scene item is the custom scene, so its state alone decides whether the
            // ed_scene text field is shown.
            if (sceneAdapter.data[sceneAdapter.data.size - 1].isSelect) {
                findViewById<EditText>(R.id.ed_scene).visibility = View.VISIBLE
            } else {
                findViewById<EditText>(R.id.ed_scene).visibility = View.GONE
            }
            isSubmit()
        }
        findViewById<EditText>(R.id.ed_remark).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The remark must be non-empty for submit, so each edit re-checks the button
                // state.
                isSubmit()
            }
        })
        findViewById<EditText>(R.id.ed_scene).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The custom scene text can decide whether the scene choice counts, so its edits
                // also re-check the button.
                isSubmit()
            }
        })
        findViewById<Button>(R.id.btSubmit).setOnClickListener {
            showLoading()
            if (selectPictureOrVideoView.selectFile.isNotEmpty()) {
                // Resetting both the index and the results list lets a second submit start from
                // the first file without keeping results from an earlier attempt.
                uploadCount = 0
                uploaded.clear()
                uploadImage()
            } else {
                // With no attachments the upload chain is skipped and an empty file list is posted
                // at once.
                posIdeaFeedtBack(arrayListOf())
            }
        }
    }

    fun posIdeaFeedtBack(basicFileList: List<BasicFileList>) {

        // Stays 0 if no type is selected; otherwise it takes the code of the selected item.
        var type = 0
        typeAdapter.data.forEach {
            if (it.isSelect) {
                type = it.code
            }

        }
        val scene = mutableListOf<String?>()
        sceneAdapter.data.forEachIndexed { index, it ->
            if (it.isSelect) {
                // The custom item's own name is left out; its typed text is added below instead,
                // and only when it is non-empty.
                if (index != sceneAdapter.data.size - 1) {
                    scene.add(it.name)
                }
            }
        }
        if (sceneAdapter.data[sceneAdapter.data.size - 1].isSelect
            && !TextUtils.isEmpty(findViewById<EditText>(R.id.ed_scene).text.toString())
        ) {
            scene.add(findViewById<EditText>(R.id.ed_scene).text.toString())

        }

        // Scenes are joined with the separator shown here, e.g. selected "A" and "B" plus custom
        // text "C" give "A、B、C".
        viewModel.feedback(
            type,
            scene.joinToString("、"),
            findViewById<EditText>(R.id.ed_remark).text.toString(),
            basicFileList
        )
    }

    /**
     * Results gathered in upload order; the observer compares its size with the number of selected
     * files to detect the end of the chain.
     */
    var uploaded = mutableListOf<UploadFile>()

    // 每次只上传下标为 uploadCount 的文件，上传成功后再继续下一个
    fun uploadImage() {
        // Only the item at index uploadCount is handled, after which the method returns. Later
        // files are started by the upload observer, so only one request is in flight at a time.
        selectPictureOrVideoView.selectFile.forEachIndexed { index, localMedia ->
            if (index == uploadCount) {
                uploadCount++
                if (localMedia.mimeType == "image/jpeg") {
                    // JPEG images are sent from their compressed path. Any other type uses
                    // realPath, or path when realPath is null, as multipart form data.
                    FileUtils.createRequestBody(localMedia.compressPath)?.let {
                        loggerE("提交图片${localMedia.compressPath}")
                        uploadFileModle.uploadFilePath(it)
                    } ?: run {
                        // If the request body cannot be built, the chain stops here with the
                        // loading view closed, and the user must tap submit again.
                        closeLoading()
                        showMsg("文件读取失败")
                    }
                } else {
                    if (localMedia.realPath == null) {
                        FileUtils.createRequestBody(
                            localMedia.path,
                            fileType = "multipart/form-data"
                        )?.let {
                            loggerE("提交视频${localMedia.path}")
                            uploadFileModle.uploadFilePath(it)
                        } ?: run {
                            closeLoading()
                            showMsg("文件读取失败")
                        }
                    } else {
                        FileUtils.createRequestBody(
                            localMedia.realPath,
                            fileType = "multipart/form-data"
                        )?.let {
                            loggerE("提交视频${localMedia.realPath}")
                            uploadFileModle.uploadFilePath(it)
                        } ?: run {
                            closeLoading()
                            showMsg("文件读取失败")
                        }
                    }
                }
                return
            }
        }

    }

    /**
     * Enables submit only when a type is selected, the remark is non-empty and the scene choice is
     * valid.
     */
    fun isSubmit() {
        var typeSelected = false
        typeAdapter.data.forEach {
            if (it.isSelect) {
                typeSelected = true
            }
        }
        var sceneSelected = false
        var count = 0
        sceneAdapter.data.forEach {
            if (it.isSelect) {
                count++
                sceneSelected = true
            }
        }
        // Exactly one scene selected: if it is the custom item and its text is empty, the scene
        // choice is invalid. With two or more selections, an empty custom text does not block
        // submit; posIdeaFeedtBack just drops it.
        if (sceneSelected && count == 1) {
            if (sceneAdapter.data[sceneAdapter.data.size - 1].isSelect
                && TextUtils.isEmpty(findViewById<EditText>(R.id.ed_scene).text.toString())
            ) {
                sceneSelected = false
            }
        }

        findViewById<Button>(R.id.btSubmit).isEnabled =
            !TextUtils.isEmpty(findViewById<EditText>(R.id.ed_remark).text.toString())
                    && typeSelected && sceneSelected

    }

    override fun initObserve() {
        super.initObserve()

        viewModel.getTypeEunmData()
            .observe(this, Observer<List<FeadBackEnum>> { it ->
                typeAdapter.setNewInstance(it.toMutableList())
            })
        viewModel.getBusinessScenarioEunmData()
            .observe(this, Observer<List<FeadBackEnum>> { it ->
                sceneAdapter.setNewInstance(it.toMutableList())
            })
        // A successful feedback response shows a message and closes the screen.
        viewModel.getFeedbackData().observe(this, Observer { it ->
            showMsg("反馈成功")
            finish()
        })
        uploadFileModle.uploadFilePath.observe(this) {
            uploaded.add(it)
            logEE("${uploadCount}  大小 ${uploaded.size} 路径${it}")
            // Example with three files: results one and two give sizes 1 and 2, so uploadImage
            // sends indexes 1 and then 2. The third result makes the size 3, which matches the
            // selected count, so the list of new and original file names is posted.
            if (uploaded.size == selectPictureOrVideoView.selectFile.size) {
                val list = arrayListOf<BasicFileList>()
                uploaded.forEach {
                    list.add(BasicFileList(it.newFileName, it.fileName))
                }
                logEE("上传完成开始提交资料")
                posIdeaFeedtBack(list)
            } else {
                uploadImage()
            }

        }
        // Any error code other than this fixed string is passed to requestState; a response
        // carrying it is ignored here.
        uploadFileModle.mOverRequest.observe(this) {
            if (it.errorCode != "00000000") {
                requestState(it)
            }
        }
    }
}
