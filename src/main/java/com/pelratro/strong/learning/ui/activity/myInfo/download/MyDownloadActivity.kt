/*
 * Lists the current user's Aria download tasks, lets the user open, stop or resume each one, and
 * offers a multi-select edit mode for deleting tasks. initData registers this activity with Aria
 * and reads Aria's task list. It keeps only tasks whose JSON str field holds the current userId,
 * then hands them to DownloadAdapter. initListener wires the title button, item taps, select-all
 * and delete. Edit state lives in the tags of title_right_def and tv_select_all and in each
 * DownFile's isSelect, while the listener callbacks push every task change into the adapter
 * through updateState.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.download

import android.content.ActivityNotFoundException
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DownloadTaskListener
import com.arialyy.aria.core.task.DownloadTask
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.app.MyApplication
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.ui.base.BlankModel
import com.pelratro.strong.learning.ui.entity.DownFile
import com.pelratro.strong.learning.ui.entity.HomeNewsLists
import com.pelratro.strong.learning.utils.FileUtils
import com.pelratro.strong.learning.utils.loggerE
import com.pelratro.strong.learning.widget.MyDialog
import kotlinx.android.synthetic.main.activity_my_download.*

import java.io.File

/**
 * Implementing DownloadTaskListener lets the register call in initData route Aria's task events to
 * the overrides at the end of this class.
 */
class MyDownloadActivity : BaseActivity<BlankModel>(), DownloadTaskListener {

    val gson: Gson by lazy { Gson() }

    val mAdapter: DownloadAdapter by lazy { DownloadAdapter() }

    var mData: MutableList<DownFile> = arrayListOf()

    override fun getLayoutRes(): Int {
        return R.layout.activity_my_download
    }

    override fun setStatus() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
    }

    override fun onPause() {
        super.onPause()
        // Unregistering only when the activity is finishing keeps the listener registered across
        // an ordinary pause.
        if (isFinishing) {
            Aria.download(this).unRegister()
        }
    }

    override fun initData() {
        super.initData()

        base_title_white_layout.visibility = View.VISIBLE

        title_content_def.text = "我的下载"

        title_right_def.text = "编辑"
        title_right_def.visibility = View.VISIBLE
        // This tag is the edit-mode flag read by the title button listener; false means not
        // editing, so the first tap enters edit mode.
        title_right_def.tag = false
        title_right_def.setTextColor(ContextCompat.getColor(this, R.color.c_1A1B1F))

        // True means the next tap on select-all selects every item.
        tv_select_all.tag = true

        
        rcy_view.adapter = mAdapter
        

        // Registering before reading the task list lets callbacks for the task resumed below reach
        // this activity.
        Aria.download(this).register();

        //通过DownloadReceiver获取下载任务
        val entitys = Aria.download(this).taskList

        var needContinue = false
        var hasWaiting = false
        var taskId = 0L
        if (entitys != null && entitys.isNotEmpty()) {
            entitys.forEach { entity ->
                try {
                    val info = gson.fromJson(entity.str, HomeNewsLists::class.javaObjectType)
                    if (info != null && info.userId == MyApplication.userId) {
                        mData.add(DownFile(entity))

                        // Any of the user's tasks in state 4 or 0 blocks the automatic resume
                        // below.
                        if (entity.state == 4 || entity.state == 0) {
                            needContinue = true
                        }

                        // taskId keeps the last state-3 task in Aria's list order; if tasks 7 and
                        // 9 are both in state 3, only 9 is resumed.
                        if (entity.state == 3) {
                            hasWaiting = true
                            taskId = entity.id
                        }
                    }
                } catch (e: Exception) {
                    loggerE("${e.message}获取下载文件失败")
                }
            }

            // 没有运行中或失败的任务时，恢复最后一个等待中的任务
            if (!needContinue && hasWaiting) {
                Aria.download(this).load(taskId).resume()
            }
        }

        // Reversal runs after the loop, so it changes only the display order, e.g. Aria's [A, B,
        // C] shows as C, B, A, and does not affect taskId.
        mData.reverse()
        mAdapter.setNewInstance(mData)

        mAdapter.setEmptyView(R.layout.empty_layout)

        initListener()
    }

    private fun initListener() {
        title_right_def.setOnClickListener {

            // On an empty list the tap is refused and both tags stay unchanged.
            if (mAdapter.data.size == 0) {
                showMsg("文件列表为空")
                return@setOnClickListener
            }

            // b is the current edit flag; each branch sets the UI for the opposite mode and the
            // final statement stores the negated value.
            val b = title_right_def.tag as Boolean
            if (b) {
                title_right_def.text = "编辑"
                ly_edit.visibility = View.GONE

                mAdapter.editFile(false)

            } else {

                title_right_def.text = "取消"
                ly_edit.visibility = View.VISIBLE

                mAdapter.editFile(true)

                //重置是否选中
                for (data in mAdapter.data) {
                    data.isSelect = false
                }
                tv_del.text = "删除"

                tv_select_all.text = getString(R.string.select_all)
                tv_select_all.tag = true

            }

            title_right_def.tag = !b
        }

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val downFile = mAdapter.data[position]
            // In edit mode a tap toggles selection instead of acting on the download.
            if (mAdapter.showEdit) {
                downFile.isSelect = !downFile.isSelect

                // The count is recomputed over all items on each tap; with 3 of 5 selected the
                // label reads 删除（3）.
                var selectNum = 0
                for (data in mAdapter.data) {
                    if (data.isSelect)
                        selectNum += 1
                }
                if (selectNum == 0) {
                    tv_del.text = "删除"
                } else {
                    tv_del.text = "删除（$selectNum）"
                }

                mAdapter.notifyItemChanged(position)

                //同步全选UI
                if (selectNum == mAdapter.data.size) {
                    tv_select_all.text = getString(R.string.cancel_select_all)
                    tv_select_all.tag = false
                } else {
                    tv_select_all.text = getString(R.string.select_all)
                    tv_select_all.tag = true
                }
            } else {
                val entity = downFile.detail
                // 按Aria任务状态处理点击
                when (entity.state) {
                    0 -> Aria.download(this)
                        .load(entity.id)
                        .resume()

                    1 -> {
                        // Only the text after the last dot is checked. For example, "report.pdf"
                        // gives "pdf".
                        val split = entity.fileName.split(".")
                        // A name without a dot yields a single element and is ignored; the
                        // comparison is exact, so "A.PDF" does nothing.
                        if (split.size > 1) {
                            when (split.last()) {
                                "pdf" -> openPdf(entity.filePath)
                            }
                        }
                    }

                    4 -> Aria.download(this)
                        .load(entity.id)
                        .stop()

                    2 -> Aria.download(this)
                        .load(entity.id)
                        .resume()
                    else -> Aria.download(this).load(entity.id).resume()
                }
            }
        }

        tv_select_all.setOnClickListener {
            // A true tag selects everything and shows the full count, e.g. 删除（5） for five items;
            // false clears every selection.
            val b = tv_select_all.tag as Boolean
            for (data in mAdapter.data) {
                data.isSelect = b
            }

            if (b) {
                tv_del.text = "删除（${mAdapter.data.size}）"
            } else {
                tv_del.text = "删除"
            }

            // Every row may have changed, so the whole list is refreshed.
            mAdapter.notifyDataSetChanged()

            if (b) {
                tv_select_all.text = getString(R.string.cancel_select_all)
            } else {
                tv_select_all.text = getString(R.string.select_all)
            }

            tv_select_all.tag = !b
        }

        tv_del.setOnClickListener {
            var delFile = false
            // One selected item is enough to open the confirmation dialog.
            for (data in mAdapter.data) {
                if (data.isSelect) {
                    delFile = true
                }
            }
            if (!delFile) {
                showMsg("请选择要删除文件")
                return@setOnClickListener
            }
            showDelDialog()
        }

    }

    fun showDelDialog() {
        val showBottom = MyDialog(this)
        showBottom.setContentView(R.layout.dialog_del_down)
        showBottom.findViewById<TextView>(R.id.tv_positive).setOnClickListener {

            val data = mAdapter.data
            // Removing through the iterator allows deleting while walking the adapter's list; each
            // selected task is cancelled in Aria with cancel(true) before its row is removed.
            val iterator = data.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (next.isSelect) {
                    Aria.download(this).load(next.detail.id).cancel(true)
                    iterator.remove()
                }
            }

            //删除后退出编辑模式
            mAdapter.showEdit = false
            mAdapter.notifyDataSetChanged()

            title_right_def.text = "编辑"
            ly_edit.visibility = View.GONE

            title_right_def.tag = false

            showBottom.dismiss()

        }
        showBottom.findViewById<TextView>(R.id.tv_negative).setOnClickListener {
            showBottom.dismiss()
        }

        showBottom.show()
    }

    fun openPdf(path: String) {
        val file = File(path)
        val intent = Intent(Intent.ACTION_VIEW)
        // The Uri comes from FileUtils.getUriForFile, and FLAG_GRANT_READ_URI_PERMISSION lets the
        // viewing app read it.
        val uri = FileUtils.getUriForFile(this, file)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.setDataAndType(uri, "application/pdf")
        // Without an app that handles application/pdf, startActivity throws and the user sees a
        // message instead of a crash.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {// 防止没有可打开pdf的应用
            loggerE("打开pdf失败${e.message}")
            showMsg("打开pdf失败")
        }
    }

    /**
     * 删除任务后的回调
     */
    override fun onTaskCancel(task: DownloadTask?) {
        // Every row whose task id matches the cancelled task is removed; if the delete dialog has
        // already removed it, no row matches and nothing changes.
        if (task != null) {
            val it = mAdapter.data.iterator()
            while (it.hasNext()) {
                if (it.next().detail.id == task.entity.id) {
                    it.remove()
                }
            }
        }
    }

    /**
     * 预处理的回调
     */
    override fun onPre(task: DownloadTask?) {
        if (task != null) {
            // This callback and all the ones below hand the task's entity to updateState so the
            // matching row shows the new state; a null task is ignored.
            mAdapter.updateState(task.entity)
        }
    }

    /**
     * 任务启动成功的回调
     */
    override fun onTaskStart(task: DownloadTask?) {
        if (task != null)
            mAdapter.updateState(task.entity)
    }

    /**
     * 任务预处理完成的回调
     */
    override fun onTaskPre(task: DownloadTask?) {
        if (task != null)
            mAdapter.updateState(task.entity)
    }

    /**
     * 任务运行时的回调
     */
    override fun onTaskRunning(task: DownloadTask?) {
        if (task != null)
            mAdapter.updateState(task.entity)
    }

    /**
     * 任务等待的回调
     */
    override fun onWait(task: DownloadTask?) {
        if (task != null)
            mAdapter.updateState(task.entity)
    }

    /**
     * 任务恢复下载的回调
     */
    override fun onTaskResume(task: DownloadTask?) {
        if (task != null)
            mAdapter.updateState(task.entity)
    }

    /**
     * 不支持断点续传的回调
     */
    override fun onNoSupportBreakPoint(task: DownloadTask?) {
        if (task != null)
            mAdapter.updateState(task.entity)
    }

    /**
     * 任务被停止的回调
     */
    override fun onTaskStop(task: DownloadTask?) {
        if (task != null)
            mAdapter.updateState(task.entity)
    }

    /**
     * 任务失败的回调
     */
    override fun onTaskFail(task: DownloadTask?, e: Exception?) {
        if (task != null)
            mAdapter.updateState(task.entity)
    }

    /**
     * 任务完成的回调
     */
    override fun onTaskComplete(task: DownloadTask?) {
        if (task != null)
            mAdapter.updateState(task.entity)
    }
}
