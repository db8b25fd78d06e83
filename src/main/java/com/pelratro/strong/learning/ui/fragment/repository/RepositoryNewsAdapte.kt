/*
 * Lists news articles on the repository's news page and draws each row with NewsArticleView.
 * Tapping a row opens the article in NewsTBSWebViewActivty. The btn_src child toggles the item's
 * isPayVoice flag and redraws the row. It then starts or pauses the floating player on the host
 * MainActivity.
 */
package com.pelratro.strong.learning.ui.fragment.repository

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.MainActivity
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.common.EnumUserBehaviorType
import com.pelratro.strong.learning.ui.activity.NewsTBSWebViewActivty
import com.pelratro.strong.learning.ui.entity.NewsData
import com.pelratro.strong.learning.ui.entity.VoiceEntity
import com.pelratro.strong.learning.widget.NewsArticleView

class RepositoryNewsAdapte(activity: Activity): BaseQuickAdapter<NewsData, BaseViewHolder>(R.layout.item_news_article) {

    var activity=activity

    /**
     * Listeners are registered once, when the adapter is built, and each looks up its item by
     * position in the current data.
     */
    init {
        setOnItemClickListener { adapter, view, position ->
            val item = data[position]
            NewsTBSWebViewActivty.newInstance(this.activity, item.id.toString(), EnumUserBehaviorType.KnowledgeCode)
        }
        //传递点击事件
        addChildClickViewIds(R.id.btn_src)
        setOnItemChildClickListener { adapter, view, position ->
            val item = data[position]
            when (view.id) {
                R.id.btn_src -> {
                    (item.isPayVoice) = !item.isPayVoice
                    notifyItemChanged(position)
                    // The host activity must be a MainActivity, or the cast throws
                    // ClassCastException.
                    if ((item.isPayVoice)) {
                        (this.activity as MainActivity).floatingAdd(
                            VoiceEntity(
                                item.id, item.newsUrl.toString(), item.title,
                                item.voiceUrl, item.voiceDurationSeconds, isPlay = true
                            )
                        )
                    } else {
                        (this.activity as MainActivity).floatingPause()
                    }
                }
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: NewsData) {
        holder.itemView.findViewById<NewsArticleView>(R.id.view_news_article).initView(item, false,activity)
    }

}
