/*
 * Shows the details of one submitted record, a FeedbackRecord read from the intent extra "data".
 * It fills the remark, submission count, auditor, upload time and audit time, and makes either the
 * pass or the no-pass icon visible. It then lists the record's files in a horizontal image strip;
 * tapping an image opens a preview of every image in the strip, starting at the one tapped. Any
 * exception thrown during setup is caught and only logged.
 */
package com.pelratro.strong.learning.ui.activity.exam

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.entity.LocalMedia
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.activity.exam.adapter.OperationUpLoadDetailAdapter
import com.pelratro.strong.learning.ui.adapter.ImgAdapter
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.ui.base.BlankModel
import com.pelratro.strong.learning.ui.entity.BasicFile
import com.pelratro.strong.learning.ui.entity.FeedbackRecord
import com.pelratro.strong.learning.utils.loggerE
import com.pelratro.strong.learning.utils.TimeUtil
import com.pelratro.strong.learning.widget.GlideEngine

import kotlinx.android.synthetic.main.activity_operation_up_load_detail.*

import unnamed.dp2px

/**
 * 资料上传详情页
 */
class OperationUpLoadDetailActivity : BaseActivity<BlankModel>() {

    val mAdapter by lazy {
        OperationUpLoadDetailAdapter()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_operation_up_load_detail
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
        try {
            base_title_white_layout.visibility = View.VISIBLE
            title_content_def.text = "资料详情"
            // If the extra is missing or is not a FeedbackRecord, the cast throws and the catch
            // block handles it, so the fields below are not filled.
            val bean =
                intent?.getSerializableExtra("data") as FeedbackRecord
            if (bean != null) {
                // Stays empty when bean.auditTime is null, so a record without an audit time shows
                // a blank audit-time field.
                var auditTime = ""
                bean.auditTime?.run {
                    auditTime = TimeUtil.longToString(this, TimeUtil.fromatTypeYMDHMS)
                }
                tv_position.text = "提交详情"
                tv_remark.text = bean.remark
                tv_submit_num.text = bean.submitNum.toString()
                tv_audit_name.text = bean.auditName
                tv_up_load_time.text = TimeUtil.longToString(bean.createdTime, TimeUtil.fromatTypeYMDHMS)
                tv_audit_time.text = auditTime
                // Only one of the two icons is switched to visible here; neither is hidden in this
                // method.
                if (bean.isPass){
                    iv_pass.visibility = View.VISIBLE
                }else{
                    iv_no_pass.visibility = View.VISIBLE
                }
            }

            // Runs after the text fields are filled, inside the same try, so a failure while
            // building the image strip is logged like any other setup error.
            setImgFile(bean.basicFileList)
        } catch (e: Exception) {
            e.message.toString().loggerE()
        }
    }


    /**
     * Sets up the horizontal strip with ImgAdapter over the given list, a margin after the last
     * item, and a click handler that opens a preview.
     */
    private fun setImgFile(data: MutableList<BasicFile>) {

        var layoutManager = LinearLayoutManager(this)
        rcy_up_load_detail.layoutManager = layoutManager
        layoutManager.orientation = RecyclerView.HORIZONTAL
        var adapter =
            ImgAdapter()
        rcy_up_load_detail.adapter = adapter
        adapter.setNewInstance(data)
        // Only the last item gets a 30 dp right offset, converted to pixels by dp2px. For example,
        // with 3 items itemCount - 1 is 2, so only position 2 is padded.
        rcy_up_load_detail.addItemDecoration(object :
            RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                val layoutManager = rcy_up_load_detail.layoutManager as LinearLayoutManager
                // 设置最后位置的右边距
                if (position == layoutManager.itemCount - 1) {
                    outRect.right = 30f.dp2px()
                }
            }
        })
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                ad: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Rebuilds the preview list from the adapter's current data on each click, copying
                // each item's fullFilePath into a new LocalMedia. The order matches the strip, so
                // the clicked position points to the same image.
                var imageList: ArrayList<LocalMedia> = arrayListOf()
                val data = adapter.data
                data.forEach {
                    var media = LocalMedia()
                    media.path = it.fullFilePath
                    imageList.add(media)
                }

                // Receives this activity, the clicked index and the full list, so the preview
                // opens on the tapped image.
                GlideEngine.createGlideEngine()
                    .loadingImage(
                        this@OperationUpLoadDetailActivity,
                        position,
                        imageList as List<LocalMedia>
                    )
            }

        })
    }

}
