/*
 * Lists material items with ExamInfoDetailsAdapter and opens a full-screen image preview when an
 * item is tapped. The click handler builds a LocalMedia list from the fullFilePath of every
 * adapter item. It passes that list and the tapped position to showImage, which opens
 * PictureSelector's external preview with a Glide-based image engine.
 */
package com.pelratro.strong.learning.ui.activity.exam

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.style.PictureParameterStyle
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.adapter.ExamInfoDetailsAdapter
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.ui.base.BlankModel
import com.pelratro.strong.learning.widget.GlideEngine

/**
 * @packageName：com.pelratro.strong.learning.ui.activity.exam
 */
class ExamInfoDetailsActivity : BaseActivity<BlankModel>() {
    override fun getLayoutRes(): Int
        = R.layout.activity_exam_info_details

    /**
     * Created on first use, which is when initData attaches it to the RecyclerView.
     */
    private val mAdapter: ExamInfoDetailsAdapter by lazy {
        ExamInfoDetailsAdapter()
    }

    override fun setStatus() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init()
    }
    override fun initData() {
        findViewById<View>(R.id.base_title_white_layout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_content_def).text = "资料详情"
        findViewById<RecyclerView>(R.id.rlvView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rlvView).adapter = mAdapter
        // Set after the adapter is attached, so an empty list shows this layout and not a blank
        // area.
        mAdapter.setEmptyView(R.layout.empty_layout)
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val list = mutableListOf<LocalMedia>()
            // Adds one entry per adapter item, each with its image's path, so the clicked position
            // is always a valid index into the preview list.
            for (index in adapter.data.indices) {
                // The loop counts adapter.data and reads mAdapter.data, which are the same adapter
                // here. With 4 items and a tap on the third, the list has 4 entries and position
                // 2.
                list.add(LocalMedia().apply { path = mAdapter.data[index].fullFilePath })
            }
            showImage(list, position)
        }
    }
    /**
     * position must index into medias. The preview opens on that image and turns off downloading
     * from the preview.
     */
    private fun showImage(medias: MutableList<LocalMedia>, position: Int) {
        PictureSelector.create(this)
                .setPictureStyle(PictureParameterStyle())
                .isNotPreviewDownload(true)
                .imageEngine(GlideEngine.createGlideEngine())
                .openExternalPreview(position, medias)
    }
}
