/*
 * Splits the examination history into two child pages inside a classic ViewPager, built from
 * HistoryExaminationChildeFragment with the EXERCISE and ANSWER codes. The radio group and the
 * pager are kept in step in both directions. Checking a button moves the pager, and settling on a
 * page checks the matching button.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.history

import android.view.View
import android.widget.RadioGroup

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.model.UserPublicModel
import com.pelratro.strong.learning.ui.adapter.ViewPagerAdapter
import com.pelratro.strong.learning.ui.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_hty_examination.*

import java.util.ArrayList

class HistoryExaminationFragment : BaseFragment<UserPublicModel>() {

    companion object {
        /**
         * These codes are passed to the child fragments, and their values match the page indexes 0
         * and 1 used below.
         */
        const val EXERCISE = 0
        const val ANSWER = 1
    }

    override fun initViewModel(): Class<UserPublicModel> {
        return UserPublicModel::class.java
    }

    override fun initView(view: View) {
        val fragments: ArrayList<Fragment> = ArrayList()
        fragments.add(HistoryExaminationChildeFragment.newInstance(EXERCISE))
        fragments.add(HistoryExaminationChildeFragment.newInstance(ANSWER))
        val adapter =
            ViewPagerAdapter(childFragmentManager, fragments)
        view_pager.adapter = adapter
        // Any checked id other than rb_exercise goes to page 1.
        radio_group.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // 选中某项RadioButton按钮
                if (checkedId == R.id.rb_exercise) {
                    view_pager.currentItem = 0 //选中“练习”
                } else {
                    view_pager.currentItem = 1 //选中“答疑”
                }
            }

        })
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // Checking a button that is already checked does not fire the group listener.
                // Otherwise the listener sets the page that is already shown, so the two listeners
                // do not loop.
                if (position == 0) {
                    rb_exercise.isChecked=true
                } else {
                    rb_answer.isChecked=true
                }
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageScrollStateChanged(state: Int) {}

        })

    }

    override fun initObserve() {
        super.initObserve()
    }

    override fun setLayoutId(): Int {

        return R.layout.fragment_hty_examination
    }

}
