/*
 * Supplies ViewPager2 pages from a fixed list of ready-made fragments. The page count is the list
 * size, and each position maps to the fragment at that index.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class CollectPageAdapter(
    val mFragments: List<Fragment>,
    fragmentActivity: FragmentActivity
) : FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int {
        return mFragments.size
    }


    /**
     * Returns the stored instance itself rather than creating a new fragment for the position.
     */
    override fun createFragment(position: Int): Fragment {
        return mFragments[position]
    }

}
