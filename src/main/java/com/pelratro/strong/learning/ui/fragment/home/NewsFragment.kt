/*
 * Loads the category list of one channel and turns it into sub tabs: each category gets a
 * NewsChildeFragment page and a title in a MagicIndicator bound to a MyViewPager. The category
 * observer fills titles, fragments and categoryIds together, and the navigator adapter, the pager
 * adapter and selectCategory read them. A SwitchChannelClass event for this channel selects a
 * category at once, or keeps it in pendingCategoryId until the list arrives. The observer uses
 * pagerAdapter and navigator, which are lateinit and set in initData.
 */
package com.pelratro.strong.learning.ui.fragment.home

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.eventbus.BindEventBus
import com.pelratro.strong.learning.ui.activity.channel.ChannelEntity
import com.pelratro.strong.learning.ui.activity.channel.ChannelModel
import com.pelratro.strong.learning.ui.adapter.DynamicFragmentAdapter
import com.pelratro.strong.learning.ui.base.BaseFragment
import com.pelratro.strong.learning.ui.entity.SwitchChannelClass
import com.pelratro.strong.learning.widget.MyViewPager
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.dp2px

/**
 * One home channel: its categories as sub tabs, one NewsChildeFragment each. A channel without
 * categories shows a single feed of the whole channel.
 */
@BindEventBus
class NewsFragment : BaseFragment<ChannelModel>() {

    companion object {
        /**
         * The keys must match the lazy readers below for channelId and isRecommend.
         */
        fun newInstance(channelId: String, mainId: String, position: Int, isRecommend: Int): NewsFragment {
            val fragment = NewsFragment()
            val bundle = Bundle()
            bundle.putString("channelId", channelId)
            bundle.putString("mainId", mainId)
            bundle.putInt("position", position)
            bundle.putInt("isRecommend", isRecommend)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Empty string when the arguments or the key are missing; SwitchChannelClass.channelId is
     * compared against it as text.
     */
    val channId: String by lazy { arguments?.getString("channelId") ?: "" }
    private val isRecommend: Int by lazy { arguments?.getInt("isRecommend") ?: 0 }

    /**
     * Only copied into pages built after it changes; refeshChildeFragment passes it to pages that
     * already exist.
     */
    private var isShowAddPlay = false
    /**
     * Category ids in page order, parallel to titles and fragments; it stays empty when the
     * channel has no categories, so selectCategory then always returns false.
     */
    private val categoryIds = arrayListOf<Long>()
    private val titles = arrayListOf<String>()
    private val fragments = arrayListOf<Fragment>()
    private lateinit var pagerAdapter: DynamicFragmentAdapter
    private lateinit var navigator: CommonNavigator
    /** A category asked for before the list arrived. */
    private var pendingCategoryId = 0L

    override fun initViewModel(): Class<ChannelModel> = ChannelModel::class.java

    override fun setLayoutId(): Int = R.layout.fragment_news

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBus(data: SwitchChannelClass) {
        // Events for other channels are ignored; channelId is converted to text because channId is
        // a String.
        if (data.channelId.toString() != channId) return
        // Example: an event for category 5 that arrives before the list is stored; when the list
        // [3, 5, 8] arrives, the observer selects page 1.
        if (!selectCategory(data.channelClassId)) {
            pendingCategoryId = data.channelClassId
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        val viewPager = requireView().findViewById<MyViewPager>(R.id.vp_news_category)
        // The adapter gets the same fragments list that the observer clears and refills before it
        // calls updateData.
        pagerAdapter = DynamicFragmentAdapter(childFragmentManager, fragments)
        viewPager.adapter = pagerAdapter
        navigator = CommonNavigator(activity)
        navigator.leftPadding = dp2px(7f)
        navigator.adapter = object : CommonNavigatorAdapter() {
            // getCount and getTitleView read titles each time the navigator asks, so
            // navigator.notifyDataSetChanged must follow any change to titles.
            override fun getCount(): Int = titles.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = SimplePagerTitleView(context)
                titleView.normalColor = ContextCompat.getColor(context, R.color.color_tab1)
                titleView.selectedColor = ContextCompat.getColor(context, R.color.colorPrimary)
                titleView.text = titles[index]
                // Tapping a title moves the pager, and ViewPagerHelper.bind below makes pager
                // scrolling move the indicator.
                titleView.setOnClickListener { viewPager.currentItem = index }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.lineHeight = dp2px(2f).toFloat()
                indicator.roundRadius = dp2px(1f).toFloat()
                indicator.setColors(Color.BLUE)
                indicator.startInterpolator = AccelerateDecelerateInterpolator()
                return indicator
            }
        }
        val indicator = requireView().findViewById<MagicIndicator>(R.id.mi_news_category)
        indicator.navigator = navigator
        ViewPagerHelper.bind(indicator, viewPager)

        val params = mutableMapOf<String, String>()
        params["channelId"] = channId
        // The request asks for status 1, and the result arrives in channelCategoryListData, which
        // initObserve handles.
        params["status"] = "1"
        viewModel.getChannelCategoryList(params)
    }

    override fun initObserve() {
        super.initObserve()
        viewModel.channelCategoryListData.observe(viewLifecycleOwner, Observer { list ->
            fragments.clear()
            titles.clear()
            categoryIds.clear()
            // With no categories, a single page loads the whole channel with an empty category id
            // and an empty title.
            if (list.isNullOrEmpty()) {
                fragments.add(NewsChildeFragment.newInstance(channId, "", isShowAddPlay, isRecommend))
                titles.add("")
            } else {
                list.forEach { category: ChannelEntity ->
                    fragments.add(NewsChildeFragment.newInstance(channId, category.id.toString(), isShowAddPlay, isRecommend))
                    titles.add(category.name)
                    categoryIds.add(category.id)
                }
            }
            // The tab strip shows only when there are at least two pages, so a single feed has no
            // tabs.
            requireView().findViewById<MagicIndicator>(R.id.mi_news_category).visibility =
                if (titles.size > 1) View.VISIBLE else View.GONE
            pagerAdapter.updateData(fragments)
            navigator.notifyDataSetChanged()
            // The limit equals the page count, so every page stays alive and switching tabs does
            // not rebuild feeds.
            requireView().findViewById<MyViewPager>(R.id.vp_news_category).offscreenPageLimit = fragments.size
            // A category asked for before the list arrived is applied once and then cleared,
            // whether or not the new list contains it.
            if (pendingCategoryId != 0L) {
                selectCategory(pendingCategoryId)
                pendingCategoryId = 0L
            }
        })
    }

    /**
     * Returns false and leaves the pager where it is when the id is not among the loaded
     * categories.
     */
    private fun selectCategory(categoryId: Long): Boolean {
        val index = categoryIds.indexOf(categoryId)
        if (index < 0) return false
        requireView().findViewById<MyViewPager>(R.id.vp_news_category).currentItem = index
        return true
    }

    fun showAddPlayBt(isShowAddPlay: Boolean) {
        // Only stores the flag for pages created later.
        this.isShowAddPlay = isShowAddPlay
    }

    /** Hands the current add-to-play state to the category feeds already created. */
    fun refeshChildeFragment() {
        // The observer adds only NewsChildeFragment instances to fragments, and this cast relies
        // on that.
        fragments.forEach {
            (it as NewsChildeFragment).showAddPlayBt(isShowAddPlay)
        }
    }
}
