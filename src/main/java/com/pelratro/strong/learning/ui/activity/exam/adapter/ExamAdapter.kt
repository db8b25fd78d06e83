/*
 * Binds each exam Record into an item_exam_layout row, showing attempts, rank and score as
 * fractions, a fixed online-exam type label, a title decorated with tags, and a pass or fail
 * label. Load-more paging comes through the LoadMoreModule interface.
 */
package com.pelratro.strong.learning.ui.activity.exam.adapter

import android.os.CountDownTimer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.entity.Record
import com.pelratro.strong.learning.ui.entity.TextTag
import com.pelratro.strong.learning.widget.TagTextView

class ExamAdapter : BaseQuickAdapter<Record, BaseViewHolder>(R.layout.item_exam_layout),
    LoadMoreModule {

    val mapTimer: MutableMap<Int, CountDownTimer> = mutableMapOf()

    private val thisAdapter by lazy { this }

    override fun convert(holder: BaseViewHolder, item: Record) {
        // Attempts used over attempts allowed, e.g. examCountHistory 2 and examCount 5 give
        // "2/5(次)". The next two lines use the same a/b form for rank among examUserNum takers and
        // for score out of the paper's score.
        holder.setText(R.id.item_examCount, "${item.examCountHistory}" + "/" + "${item.examCount}" + "(次)")
        holder.setText(R.id.item_examRank, item.examRank.toString() + "/" + item.examUserNum.toString())
        holder.setText(R.id.item_examScore, item.examScore.toString() + "/" + item.score.toString() + "(分)")
        holder.setText(R.id.item_type, "线上考试")
        val tvTag = holder.getView<TagTextView>(R.id.tv_tag)
        // The tag list is rebuilt on every bind, so a recycled row never keeps a previous item's
        // tags, and the random-paper tag always comes first.
        val textTags = ArrayList<TextTag>()
        textTags.add(TextTag("随机卷"))
        // planState 1, 2 and 3 each add a status tag with the same styling; any other value leaves
        // only the random-paper tag.
        if (item.planState == 2) {
            textTags.add(TextTag(context.getString(R.string.EXAM_BEGUN), R.color.white, R.drawable.shape_bg_5050de_r10))
        } else if (item.planState == 1) {
            textTags.add(TextTag(context.getString(R.string.EXAM_BEGIN), R.color.white, R.drawable.shape_bg_5050de_r10))
        } else if (item.planState == 3) {
            textTags.add(TextTag(context.getString(R.string.EXAM_END), R.color.white, R.drawable.shape_bg_5050de_r10))
        }
        tvTag.setContentAndTag(item.title, textTags)

        // 考试结果 0待考 1及格 其他不及格
        when(item.examResult){
            0->holder.setText(R.id.item_examresult,"待考")
            1->holder.setText(R.id.item_examresult,"及格")
            else->holder.setText(R.id.item_examresult,"不及格")
        }
    }
}
