/*
 * Fragment that inflates fragment_news_special and is built through instance(), which puts the
 * given integer under the TYPE key in its arguments bundle.
 */
package com.pelratro.strong.learning.ui.fragment

import android.os.Bundle
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.base.BaseFragment
import com.pelratro.strong.learning.ui.base.BlankModel

private const val TYPE = "TYPE"

class NewsSpecicalFragment : BaseFragment<BlankModel>() {

    companion object {
        /**
         * Use this factory rather than a bare constructor, since Android restores a fragment's
         * arguments bundle when it re-creates the fragment.
         */
        fun instance(type: Int): NewsSpecicalFragment {
            val newsSpecicalFragment = NewsSpecicalFragment()
            val bundle = Bundle()
            bundle.putInt(TYPE, type)
            newsSpecicalFragment.arguments = bundle
            return newsSpecicalFragment
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_news_special
    }
}
