/*
 * Inflates view_news_article into this vertical LinearLayout, and initView then fills one article
 * into it. Every cover view is hidden before the style chooses which one to show, so a reused view
 * keeps nothing from the previous article. The footer shows the author, the date, the comment
 * count and, for articles with a voice URL, the play and add-to-play controls.
 */
package com.pelratro.strong.learning.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.common.EnumNewsStyle
import com.pelratro.strong.learning.ui.entity.NewsData
import com.pelratro.strong.learning.utils.TimeUtil
import unnamed.defaultLoad

/**
 * 新闻列表文章条目：按 style 摆放封面，底部为作者、时间、评论数与语音按钮
 */
class NewsArticleView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_news_article, this)
    }

    fun initView(item: NewsData, isShowAddPlay: Boolean, activity: Activity) {
        findViewById<TextView>(R.id.tv_article_title).text = item.title
        // A null cover list counts as empty, and an empty list shows no cover whatever the style.
        val covers = item.coverUrls ?: emptyList()
        val ivLeft = findViewById<ImageView>(R.id.iv_article_left)
        val ivRight = findViewById<ImageView>(R.id.iv_article_right)
        val imgVideo = findViewById<ImgVideoView>(R.id.img_video_article)
        val lyMore = findViewById<View>(R.id.ly_article_more)
        ivLeft.visibility = View.GONE
        ivRight.visibility = View.GONE
        imgVideo.visibility = View.GONE
        lyMore.visibility = View.GONE
        when {
            // No cover or INoPicture leaves every cover view hidden; any style not matched below
            // shows the first cover on the right.
            covers.isEmpty() || item.style == EnumNewsStyle.INoPicture -> {}
            item.style == EnumNewsStyle.ILeftPicture -> showCover(ivLeft, covers[0])
            item.style == EnumNewsStyle.IBottomPicture -> {
                imgVideo.visibility = View.VISIBLE
                // The video or picture view gets the news type, URL, covers and voice duration
                // together.
                imgVideo.setType(item.newsType, item.newsUrl, covers, item.voiceDurationSeconds)
            }
            item.style == EnumNewsStyle.IMorePicture -> {
                lyMore.visibility = View.VISIBLE
                val ivs = listOf(R.id.iv_article_one, R.id.iv_article_two, R.id.iv_article_three)
                for ((index, id) in ivs.withIndex()) {
                    val iv = findViewById<ImageView>(id)
                    // Slots without a cover are INVISIBLE rather than GONE, so with two covers the
                    // empty third slot still takes its space.
                    iv.visibility = if (index < covers.size) View.VISIBLE else View.INVISIBLE
                    if (index < covers.size) iv.defaultLoad(covers[index])
                }
            }
            else -> showCover(ivRight, covers[0])
        }

        findViewById<TextView>(R.id.tv_article_author).text = item.authorInfo?.userName ?: ""
        // Articles with an onlineTime of 0 or less show no date.
        findViewById<TextView>(R.id.tv_article_time).text =
            if (item.onlineTime > 0) TimeUtil.longToString(item.onlineTime, TimeUtil.fromatTypeYMD) else ""
        // Without statInfo, the comment count is blank.
        findViewById<TextView>(R.id.tv_article_comment).text =
            item.statInfo?.let { "${it.comment}评论" } ?: ""

        // 有语音的文章才显示播放与加入播放按钮
        val hasVoice = !item.voiceUrl.isNullOrEmpty()
        val ivAudio = findViewById<ImageView>(R.id.ivaddAudio)
        ivAudio.visibility = if (hasVoice) View.VISIBLE else View.GONE
        // isPayVoice picks the stop icon; otherwise the broadcast icon is shown.
        ivAudio.setImageResource(if (item.isPayVoice) R.mipmap.icon_stop else R.mipmap.icon_broadcast)
        // The add-to-play label needs both a voice URL and isShowAddPlay.
        findViewById<TextView>(R.id.tv_add_play).visibility =
            if (hasVoice && isShowAddPlay) View.VISIBLE else View.GONE
    }

    private fun showCover(iv: ImageView, url: String) {
        iv.visibility = View.VISIBLE
        iv.defaultLoad(url)
    }
}
