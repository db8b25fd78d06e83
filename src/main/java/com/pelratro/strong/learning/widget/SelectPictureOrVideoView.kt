/*
 * Shows picked photos and videos in a three-column grid, followed by an add tile while the count
 * is below maxSelectNumber. Tapping the add tile opens a bottom dialog that starts either the
 * camera or the gallery picker. Every picker result replaces selectFile wholesale, and the adapter
 * list is then rebuilt from it. selectFile and the adapter data stay parallel index for index,
 * with the add tile only ever at the end. Deletion and selection both report the new file count to
 * the listener, but only if a listener has been set.
 */
package com.pelratro.strong.learning.widget

import android.app.Activity
import android.media.MediaMetadataRetriever
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.style.PictureParameterStyle
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.dialog.BaseDialog
import com.pelratro.strong.learning.ui.activity.UpLoadFileActivity
import com.pelratro.strong.learning.ui.adapter.PostFileAdapter
import com.pelratro.strong.learning.ui.entity.PostFileData
import com.pelratro.strong.learning.utils.logEE
import com.pelratro.strong.learning.widget.itemdecoration.SpaceItemDecoration
import unnamed.dp2px

/**
 *
 *  选择图片或者视频的控件
 *
 */
class SelectPictureOrVideoView : RecyclerView {
    /**
     * 选中的图片或者视频张数
     */
    interface SelectPictureOrVideoViewListener {
        /**
         * Called once a camera or gallery result has rebuilt the grid, with the size of
         * selectFile.
         */
        fun selectFile(fileCount: Int)

        /**
         * Called after a tile is deleted, with the number of files that remain.
         */
        fun delectFile(fileCount: Int)
    }

    /**
     * Setting this is optional, since both callers check isInitialized before use.
     */
    lateinit var listener: SelectPictureOrVideoViewListener

    constructor(
        activity: Activity,
        attrs: AttributeSet?,
        maxSelectNumber: Int
    ) : super(activity, attrs) {
        this.activity = activity
        this.maxSelectNumber = maxSelectNumber

        overScrollMode = View.OVER_SCROLL_NEVER
        adapter = mAdapter
        layoutManager = GridLayoutManager(getContext(), 3)
        // The size passed here is read once, before the add tile is inserted below, so it is 0.
        addItemDecoration(
            SpaceItemDecoration(
                10f.dp2px(),
                mAdapter.data.size
            )
        )

        // The grid starts with only the add tile, so an empty view still offers a way to pick
        // files.
        mAdapter.addData(addImageData)//默认主动加一条 添加+
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_delete) {
                //删除
                this.selectFile.removeAt(position)
                // Both lists are cut at the same position because file tiles occupy the first
                // positions in the same order as selectFile.
                mAdapter.removeAt(position)
                // The add tile is missing only when the grid is full, for example 9 files with a
                // limit of 9. Deleting one leaves 8, which equals 9 - 1, so the tile is appended
                // at index 8. With fewer files the tile already exists and this test stays false,
                // so no duplicate is added.
                if (this.selectFile.size == this.maxSelectNumber - 1) {
                    mAdapter.addData(
                        this.selectFile.size,
                        PostFileData(
                            UpLoadFileActivity.ADD_BUTTON, ""
                        )
                    )
                    mAdapter.notifyDataSetChanged()//补回 添加+
                }
                if (this::listener.isInitialized) {
                    // The count passed here is the number of selected files, without the "+" tile.
                    listener.delectFile(this.selectFile.size)
                }
            } else if (view.id == R.id.tv_add) {
                //添加+
                showSelectDialog()
            } else if (view.id == R.id.iv_file) {
                //浏览照片
                showImage(
                    this.selectFile,
                    position
                )
            }
        }
    }

    var selectDialog: BaseDialog? = null

    var activity: Activity
    var maxSelectNumber: Int

    val mAdapter: PostFileAdapter by lazy {
        PostFileAdapter(
        )
    }
    val addImageData: PostFileData by lazy {
        PostFileData(
            UpLoadFileActivity.ADD_BUTTON, ""
        )
    }
    var selectFile: MutableList<LocalMedia> = mutableListOf()
    val mmr: MediaMetadataRetriever by lazy { MediaMetadataRetriever() }

    //浏览照片
    private fun showImage(medias: List<LocalMedia>, position: Int) {
        // Opens a full-screen preview of all selected files, starting at the tapped index.
        PictureSelector.create(activity)
            .setPictureStyle(PictureParameterStyle())
            .isNotPreviewDownload(true)
            .imageEngine(GlideEngine.createGlideEngine())
            .openExternalPreview(position, medias);
    }

    //显示选择媒体的弹框
    private fun showSelectDialog() {
        // The dialog is built on first use and then reused, so its click listeners are attached
        // only once.
        if (selectDialog == null) {
            selectDialog = BaseDialog(context, R.layout.layout_selector_image, Gravity.BOTTOM)
            selectDialog?.setCancelClickListener(R.id.cancel)
            selectDialog?.setOnClickListener(R.id.takePictures, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    //拍照
                    takePhoto()
                    // The dialog is dismissed after the camera has been launched. Results arrive
                    // later through the callback.
                    selectDialog?.dismiss()
                }
            })

            selectDialog?.setOnClickListener(R.id.tvSelectPictures, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    //从相册选择
                    selectorPhoto()
                    selectDialog?.dismiss()
                }
            })
            selectDialog?.setCancelable(false)
        }
        selectDialog?.show()
    }

    //拍照
    private fun takePhoto() {
        // Passes the current selection to the camera picker, and whatever list comes back replaces
        // the selection in selectFileCall.
        PictureSelector.create(activity)
            .openCamera(PictureMimeType.ofAll())
            .imageEngine(GlideEngine.createGlideEngine())
            .isCompress(true)
            .selectionData(selectFile)
            .compressQuality(80)
            .maxVideoSelectNum(Int.MAX_VALUE)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                // Cancelling leaves both selectFile and the grid untouched.
                override fun onCancel() {
                }

                override fun onResult(result: MutableList<LocalMedia>?) {
                    if (result != null) {
                        //处理选择的图片或者视频
                        selectFileCall(result)
                    }
                }
            })
    }

    //选择图片或者视频
    private fun selectorPhoto() {
        // The gallery opens with the current files pre-checked and a total limit of
        // maxSelectNumber. The returned list therefore already holds the whole new selection, not
        // just additions. Videos are limited to 60 to 600 seconds.
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofAll())
            .isWithVideoImage(true)
            .maxVideoSelectNum(Int.MAX_VALUE)
            .maxSelectNum(maxSelectNumber)
            .selectionData(selectFile)
            .recordVideoSecond(600)
            .videoMinSecond(60)
            .imageEngine(GlideEngine.createGlideEngine())
            .isCompress(true)
            .compressQuality(80)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onCancel() {

                }

                override fun onResult(result: MutableList<LocalMedia>?) {
                    if (result != null) {
                        //处理选择的图片或者视频
                        selectFileCall(result)
                    }
                }
            })

    }

    /**
     * Rebuilds the grid from scratch, so the order of tiles follows the order of the returned
     * list.
     */
    fun selectFileCall(data: List<LocalMedia>) {
        this@SelectPictureOrVideoView.selectFile.clear()
        this@SelectPictureOrVideoView.selectFile.addAll(data)
        // Clearing the adapter data also removes the add tile, which updataDataChanged adds back
        // when there is room.
        mAdapter.data.clear()
        mAdapter.notifyDataSetChanged()//删除 添加+

        this@SelectPictureOrVideoView.selectFile.forEach {
            // Only an exact image/jpeg type uses the compressed path. Every other type uses
            // realPath, falling back to path, and an item with neither gets no tile.
            if (it.mimeType == "image/jpeg") {
                mAdapter.data.add(
                    PostFileData(
                        UpLoadFileActivity.FILE_VIEW, it.compressPath
                    )
                )
                logEE("返回压缩后的路径 compressPath" + it.compressPath)
            } else {
                if (it.realPath != null) {
                    mAdapter.data.add(
                        PostFileData(
                            UpLoadFileActivity.FILE_VIEW, it.realPath
                        )
                    )
                    logEE("返回路径 path" + it.realPath)

                } else if (it.path != null) {
                    mAdapter.data.add(
                        PostFileData(
                            UpLoadFileActivity.FILE_VIEW, it.path
                        )
                    )
                    logEE("返回路径 path" + it.path)
                }
            }
        }

        updataDataChanged()
    }

    private fun updataDataChanged() {
        // For example, with a limit of 9, five files leave the add tile at index 5, while nine
        // files leave no tile.
        if (mAdapter.data.size < maxSelectNumber) {
            mAdapter.data.add(addImageData)
        }
        mAdapter.notifyDataSetChanged()
        // The reported count comes from selectFile, not from the adapter, so the add tile is never
        // counted.
        if (this::listener.isInitialized) {
            // As with deletion, the reported count is the number of selected files.
            listener.selectFile(this.selectFile.size)
        }
    }
}
