/*
 * Holds one home news entry; its viewType serves as the multi-item type, so a mixed list picks
 * each row's layout from it.
 */
package com.pelratro.strong.learning.ui.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 *@des 首页新闻list
 */
data class HomeNewsLists(
        var id: Long,
        var announcements: List<Announcement>?,// 公告数据
        var carousels: List<Carousel>?,// 新闻轮播图
        var coverUrls: List<String>,// 封面图
        var intro: String,//新闻简介
        var isShare: Int,// 新闻是否支持分享
        var newsType: Int,//新闻类型
        var newsUrl: String,
        var onlineTime: Long,
        var statInfo: StatInfo,// 新闻点赞数据、收藏数据、分享数据
        var style: Int,// 封面样式
        var title: String,//新闻标题
        var viewType: Int, //item类型
        var voiceDurationSeconds: Long,//音频时长
        var voiceUrl: String?,//音频地址
        var authorInfo: AuthorInfo?,// 新闻作者数据
        var shortcuts: List<Shortcuts>?,//  新闻快捷方式
        var newsList: List<NewsResultVO>?// 新闻轮播
) : MultiItemEntity {
    /**
     * Read from viewType on each access, so changing viewType changes the row type.
     */
    override val itemType: Int
        get() = viewType

    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString ignore it; it
     * starts at 0.
     */
    var userId: Long = 0
}
