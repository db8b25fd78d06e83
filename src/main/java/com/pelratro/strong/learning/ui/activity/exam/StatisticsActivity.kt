/*
 * Shows the user's practice statistics: question count, correct rate, practice days and
 * wrong-question count, each with an image. The statistics query runs every time the screen
 * resumes, and an observer on the model's statisticsBean writes each result into the views.
 * Tapping the mistakes view opens MistakesSubjectActivity with the shared type value.
 */
package com.pelratro.strong.learning.ui.activity.exam

import android.content.Intent
import android.view.View

import androidx.lifecycle.Observer

import com.gyf.immersionbar.ImmersionBar
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.activity.myInfo.mistakes.MistakesSubjectActivity
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.ui.fragment.examination.ExaminationModel

import kotlinx.android.synthetic.main.activity_statistics.*

import unnamed.defaultLoad

/**
 * 统计
 */
class StatisticsActivity : BaseActivity<ExaminationModel>() {
    private val layoutRes = R.layout.activity_statistics
    override fun getLayoutRes() = layoutRes

    companion object {
        /**
         * Held in the companion, so one value is shared by every instance of this screen. It is
         * sent as the "type" extra when the mistakes screen is opened.
         */
        var type = 1
    }


    override fun initViewModel(): Class<ExaminationModel> = ExaminationModel::class.java

    override fun setStatus() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
    }


    override fun initData() {
        base_title_white_layout.visibility = View.VISIBLE
        title_content_def.text = "统计"
        showLoading()
        view_mistakes.setOnClickListener {
            val intent = Intent(this, MistakesSubjectActivity::class.java)
            intent.putExtra("type", type)
            startActivity(intent)
        }
    }

    /**
     * Querying in onResume rather than initData refreshes the numbers each time the user returns,
     * for example after leaving the mistakes screen.
     */
    override fun onResume() {
        super.onResume()
        viewModel.queryUserStatistics()
    }

    override fun initObserve() {
        super.initObserve()
        // Numbers appear exactly as toString renders them, with no unit or formatting added.
        viewModel.statisticsBean.observe(this, Observer {
            practiceQuestionNum.text = it.practiceQuestionNum.toString()
            practiceRightRate.text = it.practiceRightRate.toString()
            practiceDays.text = it.practiceDays.toString()
            practiceErrorQuestionNum.text = it.practiceErrorQuestionNum.toString()


            practiceErrorQuestionNum_Iv.defaultLoad(it.practiceErrorQuestionNumActor)
            practiceRightRateActor_Iv.defaultLoad(it.practiceRightRateActor)
            practiceDaysActor_Iv.defaultLoad(it.practiceDaysActor)
            anwserNumActor_Iv.defaultLoad(it.anwserNumActor)
        })
    }
}
