/*
 * Binds exam plan records to list rows and runs one countdown for each record in the waiting state
 * (planState 2). Timers live in mapTimer, keyed by data index. convert and createCountDown add any
 * that are missing, and removeCountDown cancels and clears them all. Each CountDownTimerTask
 * writes its remaining time back into the record's subTime every second, so a rebound row shows
 * the current value. When a timer finishes it marks the record started (planState 1). Tasks look
 * up views at key + 1 because the keys are layout position minus one.
 */
package com.pelratro.strong.learning.ui.fragment.examination

import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.entity.Record
import com.pelratro.strong.learning.ui.entity.TextTag
import com.pelratro.strong.learning.utils.TimeUtil
import com.pelratro.strong.learning.utils.loggerE
import com.pelratro.strong.learning.widget.TagTextView

class ExaminationAdapter : BaseQuickAdapter<Record, BaseViewHolder>(R.layout.item_examination_layout),
    LoadMoreModule {


    /**
     * Registers the row views whose clicks are passed to the adapter's child click listener.
     */
    init {
        addChildClickViewIds(R.id.item_examination_item)
        addChildClickViewIds(R.id.item_enter_btn)
        addChildClickViewIds(R.id.item_examination_btn)
        addChildClickViewIds(R.id.item_examination_score_btn)
        addChildClickViewIds(R.id.item_check_paper_btn)
        addChildClickViewIds(R.id.item_practice_btn)
    }

    private val thisAdapter by lazy {
        this
    }

    private var iconExamTypeDrawable: Drawable? = null

    //map是为了保存item的变化状态
    val mapTimer = mutableMapOf<Int, CountDownTimer>()
    /**
     * A timer starts only when none exists for this row, so rebinding after a scroll keeps the
     * running timer instead of adding a second one.
     */
    override fun convert(holder: BaseViewHolder, item: Record) {
        //正在倒计时 :planState=2
        if (!mapTimer.contains(holder.layoutPosition - 1) && item.planState == 2) {
            //该position位置无定时，可执行并加入到定时存储集合
            loggerE("mapTimerconvert" + holder.layoutPosition)
            //一旦倒计时为0，则不再倒计时
            if (item.planState != 1 && item.planState != 3) {
                // The key is layoutPosition minus one, the same data index that createCountDown
                // uses; for example, layout position 3 gives key 2.
                mapTimer.put(holder.layoutPosition - 1, CountDownTimerTask(this, holder.layoutPosition - 1, item.subTime))
                mapTimer[holder.layoutPosition - 1]?.start()
            }
        }

        //该选项的状态1、已开考，2、待考，计时中 3、已结束（作废）
        if (item.planState == 1) {
            // State 1 shows 已开考, state 3 shows 已结束, and any other state shows subTime as formatted
            // by TimeUtil.
            holder.setText(R.id.countdown_time, "已开考")
        } else if (item.planState == 3) {
            holder.setText(R.id.countdown_time, "已结束")
        } else {
            holder.setText(R.id.countdown_time, "${TimeUtil.formatTime(item.subTime)}")
        }
        holder.setText(R.id.pass_score, "${item.passScore}分")
        // period is divided by 60 to get minutes; for example, 5400 shows 90分钟.
        holder.setText(R.id.item_period, "${item.period / 60}分钟")
        val taglist = ArrayList<TextTag>()
        // A pattern of 0 tags the title 线上, and any other value tags it 线下.
        if (item.pattern == 0) {
            taglist.add(TextTag("线上"))
        } else {
            taglist.add(TextTag("线下"))
        }
        val tagTextView = holder.getView<TagTextView>(R.id.item_plan_exam_title)
        tagTextView.setContentAndTag(item.title, taglist)
        // The practice button is hidden when practiceId is null, empty or the literal text null.
        holder.setGone(R.id.item_practice_btn, item.practiceId.isNullOrEmpty() || item.practiceId == "null")
    }

    /**
     * Starts a timer for each waiting record that has none yet and leaves existing timers running.
     */
    fun createCountDown() {
        val max = thisAdapter.data.size
        for (i in 0 until max) {
            if (!mapTimer.contains(i) && thisAdapter.data[i].planState == 2) {
                mapTimer.put(i, CountDownTimerTask(this, i, thisAdapter.data[i].subTime))
                mapTimer[i]?.start()
            }
        }
    }

    /**
     * A CountDownTimer keeps ticking until it is cancelled, so call this before the adapter is
     * dropped.
     */
    fun removeCountDown() {
        for (timer in mapTimer.values) {
            timer?.cancel()
        }
        mapTimer.clear()
    }

    //直接往position+1处找数据
    class CountDownTimerTask : CountDownTimer {
        private var position: Int

        private val adapter: ExaminationAdapter

        /**
         * Counts down mil milliseconds with one tick per second.
         */
        constructor(ada: ExaminationAdapter, pos: Int, mil: Long) : super(mil, 1000) {
            position = pos
            adapter = ada
        }

        override fun onFinish() {
            // Only a row that is on screen has a view; a row off screen gets its text on its next
            // convert.
            val viewByPosition = adapter.getViewByPosition(position + 1, R.id.countdown_time)
            if (viewByPosition != null) {
                (viewByPosition as TextView).text = "已开考"
            }
            // Setting state 1 makes convert show 已开考 once the row is bound again.
            adapter.data[position].planState = 1

        }

        override fun onTick(millisUntilFinished: Long) {
            val viewByPosition = adapter.getViewByPosition(position + 1, R.id.countdown_time)
            if (viewByPosition != null) {
                // A tick that formats to 00:00 already shows 已开考 before onFinish runs.
                if (TimeUtil.formatTime(millisUntilFinished) == "00:00") {
                    (viewByPosition as TextView).text = "已开考"
                } else {
                    (viewByPosition as TextView).text = TimeUtil.formatTime(millisUntilFinished)
                }
            }
            // Storing the remaining time lets convert show the current value when the row is
            // rebound.
            adapter.thisAdapter.getItem(position).subTime = millisUntilFinished

        }
    }
}
