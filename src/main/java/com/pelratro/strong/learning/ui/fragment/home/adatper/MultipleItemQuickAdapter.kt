/*
 * Binds the home feed's NewsData rows to five view types (notice marquee, article, special title,
 * banner carousel and shortcut grid), each registered with its own layout in the init block.
 * convert picks a private binder by the holder's view type, and the attach and detach callbacks
 * start and stop the banner's autoplay as its row enters or leaves the window. Shortcut taps read
 * the login flag and token from KVUtils, then open an activity or an H5 page, or post an EventBus
 * event for another screen to handle. The isShowAddPlay flag is adapter-wide state that every
 * article row receives on each bind.
 */
package com.pelratro.strong.learning.ui.fragment.home.adatper

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.common.EnumNewsType
import com.pelratro.strong.learning.common.EnumUserBehaviorType
import com.pelratro.strong.learning.common.EnumViewType
import com.pelratro.strong.learning.eventbus.EventBusUtils
import com.pelratro.strong.learning.network.ServiceCreator
import com.pelratro.strong.learning.ui.activity.AnswerActivity
import com.pelratro.strong.learning.ui.activity.AnswerWebViewActivity
import com.pelratro.strong.learning.ui.activity.NewsTBSWebViewActivty
import com.pelratro.strong.learning.ui.activity.classtraining.TrainingClassActivity
import com.pelratro.strong.learning.ui.activity.myInfo.integral.IntegralActivity
import com.pelratro.strong.learning.ui.adapter.BannerImageAdapter
import com.pelratro.strong.learning.ui.entity.Carousel
import com.pelratro.strong.learning.ui.entity.NewsData
import com.pelratro.strong.learning.ui.entity.Shortcuts
import com.pelratro.strong.learning.ui.entity.SwitchChannel
import com.pelratro.strong.learning.ui.entity.SwitchRepository
import com.pelratro.strong.learning.ui.entity.ToLogin
import com.pelratro.strong.learning.utils.KVUtils
import com.pelratro.strong.learning.utils.loggerE
import com.pelratro.strong.learning.utils.ToastUtils
import com.pelratro.strong.learning.widget.CircleIndicator
import com.pelratro.strong.learning.widget.NewsArticleView
import com.pelratro.strong.learning.widget.SongMediumStyleTextView
import com.pelratro.strong.learning.widget.marqueeview.MarqueeView
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.listener.OnPageChangeListener
import java.text.DecimalFormat

class MultipleItemQuickAdapter(var activity: AppCompatActivity) :
    BaseMultiItemQuickAdapter<NewsData, BaseViewHolder>(null) {
    /**
     * The "00" pattern pads to at least two digits, so page position 0 shows as "-01-" and
     * position 9 as "-10-".
     */
    var df = DecimalFormat("00")
    /**
     * Read only when an article row binds, so changing it needs a rebind to show.
     */
    var isShowAddPlay = false

    /**
     * notifyDataSetChanged rebinds every visible row, which is how existing article rows pick up
     * the new flag.
     */
    fun setAddPlayState(isShowAddPlay: Boolean) {
        this.isShowAddPlay = isShowAddPlay
        notifyDataSetChanged()
    }

    /**
     * Stops banner autoplay while its row is off screen; the other view types need nothing here.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        when (holder.getItemViewType()) {
            EnumViewType.IBanner -> holder.itemView.findViewById<Banner<Carousel, BannerImageAdapter>>(R.id.main_banner).stop()
            EnumViewType.INotice -> {}
            else -> {}
        }
    }

    /**
     * Restarts the autoplay that onViewDetachedFromWindow stopped, so a banner scrolled back into
     * view resumes turning.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        when (holder.getItemViewType()) {
            EnumViewType.IBanner -> holder.itemView.findViewById<Banner<Carousel, BannerImageAdapter>>(R.id.main_banner).start()
            EnumViewType.INotice -> {}
            else -> {}
        }
    }

    /**
     * Each view type is tied to its layout here, and the three child ids are registered so the
     * host's child-click listener is told about taps on those views in whichever layouts contain
     * them.
     */
    init {
        addItemType(EnumViewType.INotice, R.layout.item_home_notice)
        addItemType(EnumViewType.IArticle, R.layout.item_news_article)
        addItemType(EnumViewType.ISpecial, R.layout.item_home_special)
        addItemType(EnumViewType.IBanner, R.layout.item_home_banner)
        addItemType(EnumViewType.IEntrance, R.layout.item_home_entrance)
        addChildClickViewIds(R.id.ivaddAudio)
        addChildClickViewIds(R.id.tv_add_play)
        addChildClickViewIds(R.id.ly_banner_title)
    }

    /**
     * The whole bind runs inside one try, so a failure is only logged and the row stays as far as
     * it got.
     */
    override fun convert(helper: BaseViewHolder, item: NewsData) {
        try {
            // Every row gets the same tag whatever its view type.
            helper.itemView.tag = EnumNewsType.IPictureText
            when (helper.getItemViewType()) {
                EnumViewType.IBanner -> initBanner(helper, item)
                EnumViewType.INotice -> {
                    helper.itemView.findViewById<MarqueeView>(R.id.marquee_view).run {
                        // The marquee is filled only while it has no messages, so a recycled
                        // notice row keeps the list and click listener from its earlier bind.
                        if (this.messages == null || this.messages.isEmpty()) {
                            // With null announcements no list is started, though the click
                            // listener below is still set.
                            item.announcements?.let { announcementDtoList ->
                                helper.itemView.findViewById<MarqueeView>(R.id.marquee_view)
                                    .startWithList(
                                        announcementDtoList,
                                        R.anim.anim_bottom_in, R.anim.anim_top_out
                                    )
                            }
                            helper.itemView.findViewById<MarqueeView>(R.id.marquee_view)
                                .setOnItemClickListener(
                                    object : MarqueeView.OnItemClickListener {
                                        override fun onItemClick(position: Int, textView: View?) {
                                            item.announcements?.let { announcementDtoList ->
                                                if (announcementDtoList.size > position) {
                                                    // A newsId of 0 has no linked article, so the user
                                                    // gets a toast instead of a page.
                                                    if (announcementDtoList[position].newsId == 0L) {
                                                        ToastUtils.show(activity.getString(R.string.not_relevance_news))
                                                    } else {
                                                        NewsTBSWebViewActivty.newInstance(activity, announcementDtoList[position].newsId.toString(),EnumUserBehaviorType.NewsCode)
                                                    }
                                                }

                                            }

                                        }

                                    }
                                )
                        }
                    }
                    // The title is set on every bind, outside the once-only marquee setup above.
                    helper.itemView.findViewById<SongMediumStyleTextView>(R.id.tv_title)
                        .text = item.title


                }
                EnumViewType.ISpecial -> initSpecial(helper, item)
                EnumViewType.IArticle -> {
                    // The article view receives the current isShowAddPlay value along with the
                    // item.
                    helper.itemView.findViewById<NewsArticleView>(R.id.view_news_article)
                        .initView(item,isShowAddPlay, activity)
                }
                EnumViewType.IEntrance -> initEntrance(helper, item)
            }
        } catch (e: Exception) {
            loggerE(e.message.toString())
        }


    }

    /**
     * Builds a fresh four-column grid and EntranceAdapter on each bind; null shortcuts give an
     * empty grid.
     */
    private fun initEntrance(helper: BaseViewHolder, item: NewsData) {
        val recyclerView = helper.getView<RecyclerView>(R.id.rcy_entrance)
        recyclerView.layoutManager = GridLayoutManager(context, 4)
        val entranceAdapter = EntranceAdapter(item.shortcuts ?: arrayListOf())
        recyclerView.adapter = entranceAdapter
        entranceAdapter.setOnItemClickListener { _, _, _ -> }
        entranceAdapter.setOnItemClickListener { adapter, view, position ->
            try {
                val bean: Shortcuts = entranceAdapter.data[position]
                // The flag is read when the tap happens, not at bind time, and defaults to false
                // when nothing is stored.
                val isLogin= KVUtils.getData("isLogin",false)
                // Only "SY" and "ZK" work without login; any other type, null included, posts
                // ToLogin and stops. A null type then matches no branch below even when logged in.
                if(bean.type!="SY"&&bean.type!="ZK"){
                    if (!isLogin) {
                        EventBusUtils.sendEvent(ToLogin())
                        return@setOnItemClickListener
                    }
                }

                // Type codes not listed here are ignored with no feedback.
                when (bean.type ?: "") {
                    "LX" -> {
                        val intent = Intent(activity, AnswerActivity::class.java)
                        activity.startActivity(intent)
                    }
                    //每日答题
                    "MRDT" -> {
                        toAgentWebView("practiceQuestion",0,"每日答题")
                    }
                    //积分规则
                    "JFGZ" -> {
                        val intent = Intent(activity, IntegralActivity::class.java)
                        activity.startActivity(intent)
                    }
                    //课程培训
                    "KCPX" -> {
                        val intent = Intent(activity, TrainingClassActivity::class.java)
                        // The three training shortcuts open the same activity and differ only in
                        // the "type" extra: 1, 2 or 3.
                        intent.putExtra("type", 1)
                        activity.startActivity(intent)
                    }
                    //专题培训
                    "ZTPX" -> {
                        val intent = Intent(activity, TrainingClassActivity::class.java)
                        intent.putExtra("type", 2)
                        activity.startActivity(intent)
                    }
                    //其它
                    "QTPX" -> {
                        val intent = Intent(activity, TrainingClassActivity::class.java)
                        intent.putExtra("type", 3)
                        activity.startActivity(intent)
                    }
                    //首页
                    "SY" -> {
                        // A missing extra or an empty channelId both end in the "function not
                        // open" toast and send no event.
                        val extra = bean.extra
                        if(extra==null) {
                            ToastUtils.show(context.getString(R.string.function_not_open))
                            return@setOnItemClickListener
                        }
                        val channelId =extra.channelId
                        if(channelId.isNullOrEmpty()){
                            ToastUtils.show(context.getString(R.string.function_not_open))
                        }else{
                            // channelId is known non-empty here, so toLong always runs; a
                            // non-numeric id throws, and the outer catch logs it without sending
                            // SwitchChannel.
                            val channelIdLong=if(channelId.length>0) channelId.toLong() else 0L
                            // A missing or empty category becomes 0, so channelId "12" with no
                            // category sends SwitchChannel(12, 0).
                            val channelCategoryIdLong= if(extra.channelCategoryId.isNullOrEmpty()||extra.channelCategoryId?.length!!<=0) 0L else extra.channelCategoryId!!.toLong()
                            EventBusUtils.sendEvent(
                                SwitchChannel(channelIdLong,
                                channelCategoryIdLong)
                            )
                        }

                    }
                    "ZK" -> {
                        val extra = bean.extra
                        if(extra==null) {
                            ToastUtils.show(context.getString(R.string.function_not_open))
                            return@setOnItemClickListener
                        }
                        // Only when both parentIds and id are null does the tap fail; otherwise a
                        // missing parentIds becomes an empty list and a missing id becomes 0.
                        if(extra.parentIds==null&&extra.id==null) {
                            ToastUtils.show(activity.getString(R.string.function_not_open))
                            return@setOnItemClickListener
                        }
                        EventBusUtils.sendEvent(
                            SwitchRepository(extra.parentIds?.toMutableList()?: arrayListOf(),extra.id?:0L))

                    }
                    //连续答题
                    "LXTZ" -> {
                        toAgentWebView("continuousAnswer",0,"挑战答题")
                    }
                    //每月答题
                    "MYDT" -> {
                        toAgentWebView("challengeRecord",2,"每月答题")
                    }
                    //每周答题
                    "MZDT" -> {
                        toAgentWebView("challengeRecord",1,"每周答题")

                    }
                }

            } catch (e: Exception) {
                loggerE(e.message.toString())
            }

        }
    }

    /**
     * Joins BASE_H5, the path and a query string; for example ("challengeRecord", 1) gives BASE_H5
     * + "challengeRecord?from=Answer&type=1&token=" followed by the stored token, which is empty
     * when none is saved.
     */
    fun toAgentWebView(path:String,type:Int,webtitle:String){
        val accessToken= KVUtils.getData("token","")
        val url=ServiceCreator.BASE_H5+path+"?from=Answer&type="+type+"&token="+accessToken
        AnswerWebViewActivity.toActivity(activity,url,webtitle)
    }

    private fun initSpecial(helper: BaseViewHolder, item: NewsData) {
        helper.itemView.findViewById<TextView>(R.id.iv_special_title)
            .text = item.title
    }

    /**
     * Title and index are reset first so a recycled row never shows the previous item's page text,
     * even with no carousels.
     */
    private fun initBanner(helper: BaseViewHolder, item: NewsData) {
        helper.itemView.findViewById<SongMediumStyleTextView>(R.id.tv_banner_title)
            .text = ""
        helper.itemView.findViewById<TextView>(R.id.tv_banner_index)
            .text = "-01-"

        // A null or empty list is replaced by an empty one stored on the item, so the adapter
        // below is always built.
        if (item.carousels.isNullOrEmpty()) {
            item.carousels = arrayListOf()
        }
        val banner: Banner<Carousel, BannerImageAdapter>? =
            helper.getView(R.id.main_banner)
        // The title starts as the first carousel's, matching the "-01-" index set above.
        val adapter = item.carousels?.let {
            if (it.size>0){
                helper.itemView.findViewById<SongMediumStyleTextView>(R.id.tv_banner_title)
                    .text = it[0].title
            }
            BannerImageAdapter(it)
        }
        // The tag marks a banner that already has the lifecycle observer, so rebinding the same
        // view does not register the activity again.
        if (banner != null && banner.getTag(R.id.main_banner) == null) {
            banner.addBannerLifecycleObserver(activity)
            banner.setTag(R.id.main_banner, true)
        }
        banner?.setIndicator(CircleIndicator(helper.itemView.context))
        banner?.setAdapter(adapter)
        // On each page change, the title and index follow the selected carousel; position 2 shows
        // that carousel's title and "-03-".
        banner?.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                item.carousels?.let {
                    helper.itemView.findViewById<SongMediumStyleTextView>(R.id.tv_banner_title)
                        .text =
                        it[position].title
                    helper.itemView.findViewById<TextView>(R.id.tv_banner_index)
                        .text = "-" + df.format(position + 1) + "-"

                }

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
        // Carousel taps use the same rule as notices: skip out-of-range positions, toast when
        // newsId is 0, otherwise open the news page.
        adapter?.setOnBannerListener(OnBannerListener { _, position ->
            item.carousels?.let { annArray ->
                if (annArray.size > position) {
                    if(annArray[position].newsId==0L){
                        ToastUtils.show(activity.getString(R.string.not_relevance_news))
                    }else{
                        NewsTBSWebViewActivty.newInstance(activity, annArray[position].newsId.toString(),
                            EnumUserBehaviorType.NewsCode)
                    }

                }
            }
        })
    }

}
