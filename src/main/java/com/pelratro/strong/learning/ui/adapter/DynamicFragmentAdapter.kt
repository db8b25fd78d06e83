package com.pelratro.strong.learning.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter

/**
 * Pager over a fragment list that can change: pages are keyed by fragment instance, so after
 * updateData the pager re-creates every position from the new list.
 */
class DynamicFragmentAdapter(fm: FragmentManager, private var mFragments: List<Fragment>) :
    FragmentPagerAdapter(fm) {

    fun updateData(fragments: List<Fragment>) {
        mFragments = ArrayList(fragments)
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment = mFragments[position]

    override fun getCount(): Int = mFragments.size

    override fun getItemId(position: Int): Long = System.identityHashCode(mFragments[position]).toLong()

    override fun getItemPosition(`object`: Any): Int {
        val index = mFragments.indexOf(`object`)
        return if (index < 0) PagerAdapter.POSITION_NONE else index
    }
}
