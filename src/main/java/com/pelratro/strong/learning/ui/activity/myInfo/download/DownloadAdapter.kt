/*
 * Binds each DownFile row of the download list from its DownloadEntity: the title comes from the
 * entity's JSON string, and the visible sections, status label, colours and progress bar come from
 * its numeric state. updateState copies fresh values into the matching row's entity and rebinds
 * every row, and editFile does the same for showEdit. Because rows are recycled, convert resets
 * visibility and the progress text colour before its state branch sets them.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.download

import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.arialyy.aria.core.download.DownloadEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.entity.DownFile
import com.pelratro.strong.learning.ui.entity.HomeNewsLists
import com.pelratro.strong.learning.utils.FileUtils
import com.pelratro.strong.learning.utils.TimeUtil
import com.pelratro.strong.learning.utils.loggerE
import com.pelratro.strong.learning.widget.RoundRectProgressBar
import unnamed.dp2px

class DownloadAdapter : BaseQuickAdapter<DownFile, BaseViewHolder>(R.layout.item_download) {

    //是否显示编辑按钮
    var showEdit = false

    val gson: Gson by lazy {
        Gson()
    }

    override fun convert(holder: BaseViewHolder, data: DownFile) {
        // Baseline for recycled views: status hidden, bottom progress area shown; each state
        // branch below sets all three again.
        holder.setGone(R.id.ry_comment, true)//下载状态时
        holder.setGone(R.id.ry_down_status, true)//底部状态布局
        holder.setGone(R.id.ly_down_progress_bar, false)//底部等待下载时
        val downloadEntity = data.detail

        // If the JSON is malformed the error is only logged, and tv_file_name keeps whatever text
        // the recycled view last held.
        try {
            val homeNews = gson.fromJson(downloadEntity.str, HomeNewsLists::class.java)
            holder.setText(R.id.tv_file_name, homeNews.title)
        } catch (e: Exception) {
            loggerE("获取文件信息失败" + e.message)
        }
        val roundRectProgressbar = holder.getView<RoundRectProgressBar>(R.id.roundRect_progressbar)
        //编辑
        holder.setGone(R.id.iv_select, !showEdit)
        // Reset on every bind because the waiting branch turns this text grey, and a recycled view
        // would otherwise keep that colour.
        holder.setTextColor(R.id.tv_progress, ContextCompat.getColor(context, R.color.c_5050DE))//进度值颜色
        holder.setText(R.id.tv_progress, "${downloadEntity.percent}%")
        val fl = holder.getView<FrameLayout>(R.id.fy_cover)
        // The cast requires fy_cover to sit in a LinearLayout; any other parent would throw
        // ClassCastException here.
        val params1 = fl.layoutParams as LinearLayout.LayoutParams
        // With the select icon shown, the 17dp left margin is dropped: edit off gives margins
        // (17dp, 0, 0, 20dp), edit on gives (0, 0, 0, 20dp).
        if (showEdit) {
            params1.setMargins(0, 0, 0, dp2px(20f))
        } else {
            params1.setMargins(dp2px(17f), 0, 0, dp2px(20f))
        }
        holder.setImageResource(R.id.iv_select, if (data.isSelect) R.mipmap.down_pre else R.mipmap.down_nor)

        // 2131362983: 下载状态文字
        when (downloadEntity.state) {
            // State 0 shows the failure label in red and keeps the last percent on the bar.
            0 -> {
                holder.setGone(R.id.ry_comment, true)//下载状态时
                holder.setGone(R.id.ry_down_status, false)//底部状态布局
                holder.setGone(R.id.ly_down_progress_bar, false)//底部等待下载时
                holder.setText(2131362983, "下载失败")
                    .setTextColor(2131362983, ContextCompat.getColor(context, R.color.c_D63B32))
                roundRectProgressbar.setProgress(downloadEntity.percent, ContextCompat.getColor(context, R.color.c_D95049))
            }
            // State 1 hides the bottom status and progress area and shows the finished size from
            // currentProgress plus the completion time; the bar is not touched.
            1 -> {
                holder.setGone(R.id.ry_comment, false)//下载状态时
                holder.setGone(R.id.ly_down_progress_bar, true)//底部等待下载时
                holder.setGone(R.id.ry_down_status, true)//底部状态布局
                    .setText(R.id.tv_file_size, "下载完成 ${FileUtils.bytes2kb(downloadEntity.currentProgress.toFloat())}")
                    .setText(R.id.tv_down_time, TimeUtil.showTimeWeek(TimeUtil.longToDate(downloadEntity.completeTime, TimeUtil.fromatTypeYMDHMS)))
            }
            2 -> {
                holder.setGone(R.id.ry_comment, true)//下载状态时
                holder.setGone(R.id.ly_down_progress_bar, false)//底部等待下载时
                holder.setGone(R.id.ry_down_status, false)//底部状态布局
                holder.setText(2131362983, "已暂停")
                    .setTextColor(2131362983, ContextCompat.getColor(context, R.color.c_5050DE))
                // A paused download keeps its last percent on a grey track.
                roundRectProgressbar.setProgress(downloadEntity.percent, ContextCompat.getColor(context, R.color.c_5050DE))
                roundRectProgressbar.setFillProgressColor(ContextCompat.getColor(context, R.color.c_B6B5B5))
            }
            // State 4 shows the transfer speed from speed via bytes2MB, with /s appended.
            4 -> {
                holder.setGone(R.id.ry_comment, true)//下载状态时
                holder.setGone(R.id.ly_down_progress_bar, false)//底部等待下载时
                holder.setGone(R.id.ry_down_status, false)//底部状态布局
                holder.setText(2131362983, "正在下载" + FileUtils.bytes2MB(downloadEntity.speed.toFloat()) + "/s")
                roundRectProgressbar.setProgress(downloadEntity.percent, ContextCompat.getColor(context, R.color.c_5050DE))
            }
            else -> {
                holder.setGone(R.id.ry_comment, true)//下载状态时
                holder.setGone(R.id.ly_down_progress_bar, false)//底部等待下载时
                holder.setGone(R.id.ry_down_status, false)//底部状态布局
                holder.setText(2131362983, "等待下载")
                    .setTextColor(2131362983, ContextCompat.getColor(context, R.color.c_9))
                    .setTextColor(R.id.tv_progress, ContextCompat.getColor(context, R.color.c_B6B5B5))
                roundRectProgressbar.setProgress(0, ContextCompat.getColor(context, R.color.c_5050DE))
            }
        }

        // Runs for every state after the branch, showing current/total from currentProgress and
        // fileSize.
        holder.setText(R.id.tv_down_progress, "${FileUtils.bytes2M(downloadEntity.currentProgress.toFloat())}/${FileUtils.bytes2M(downloadEntity.fileSize.toFloat())}")

    }

    /**
     * 刷新列表的状态
     */
    fun updateState(entity: DownloadEntity) {
        // Linear scan by id; every matching row is updated, and an unmatched id still triggers the
        // refresh.
        for (downFile in data) {
            val downloadEntity = downFile.detail
            if (entity.id == downloadEntity.id) {
                loggerE("刷新" + entity.state)
                // Copies fields into the row's own entity in place rather than replacing it, so
                // the DownFile and its select flag stay as they were.
                downloadEntity.state = entity.state
                downloadEntity.percent = entity.percent
                downloadEntity.completeTime = entity.completeTime
                downloadEntity.currentProgress = entity.currentProgress
                downloadEntity.fileSize = entity.fileSize
                downloadEntity.speed = entity.speed
            }
        }
        notifyDataSetChanged()
    }

    /**
     * 编辑文件
     */
    fun editFile(showEdit: Boolean) {
        // A full refresh is needed because the flag changes margins and icon visibility in every
        // row.
        this.showEdit = showEdit
        notifyDataSetChanged()
    }
}
