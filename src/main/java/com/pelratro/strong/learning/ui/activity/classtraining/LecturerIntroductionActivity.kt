/*
 * Shows one lecturer's photo, name, education, title and introduction, taken from the
 * TrainLecturer in the "data" intent extra, on a screen with dark status bar text. If the extra is
 * missing, the views keep their layout content. The close button only finishes the activity.
 */
package com.pelratro.strong.learning.ui.activity.classtraining

import com.gyf.immersionbar.ImmersionBar
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.ui.base.BlankModel
import com.pelratro.strong.learning.ui.entity.TrainLecturer
import kotlinx.android.synthetic.main.activity_lecturer_introduction.*

import unnamed.defaultLoad
import unnamed.dp2px

/**
 * @Title: LecturerIntroductionActivity
 * @Description: 讲师介绍
 */
class LecturerIntroductionActivity: BaseActivity<BlankModel>(){

    override fun setStatus() {
        super.setStatus()
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init()
    }

    override fun initData() {
        super.initData()
        val lecturer = intent.getParcelableExtra<TrainLecturer>("data")
        lecturer?.let {
            iv_cover.defaultLoad("${it.imgUrl}")
            tv_name.text = it.name
            tv_education.text = getString(R.string.education, it.education)
            tv_title.text = getString(R.string.title, it.title)
            tv_briefIntroduction.text = it.briefIntroduction
        }

        iv_close.setOnClickListener {
            finish()
        }
        // The top padding adds the status bar height so the close button clears the status bar.
        iv_close.setPadding(18f.dp2px(),
                ImmersionBar.getStatusBarHeight(this) + 10f.dp2px(),
                16f.dp2px(),
                16f.dp2px()
                )
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_lecturer_introduction
    }

}
