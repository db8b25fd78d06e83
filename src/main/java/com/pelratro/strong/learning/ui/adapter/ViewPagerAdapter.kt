/*
 * Backs a ViewPager with a fixed list of fragments, where the page at a position is the fragment
 * at the same list index and the page count is the list size.
 */
package com.pelratro.strong.learning.ui.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import java.util.ArrayList

class ViewPagerAdapter(fm: FragmentManager, private var mFragments: ArrayList<Fragment>) :
    FragmentPagerAdapter(fm) {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The FragmentPagerAdapter base reuses a fragment already held by the FragmentManager, and
        // only calls getItem when none exists.
        val fragment = super.instantiateItem(container, position)
        return fragment
    }

    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }


    override fun getCount(): Int {
        return mFragments.size
    }


}
