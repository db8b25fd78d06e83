package com.pelratro.strong.learning.ui.entity

/**
 * 新闻实体
 */
data class NewsResultVO(
    var id: Long,
    var coverUrls: String?,
    var intro: String?,
    var isShare: Int,
    var newsType: Int,
    var newsUrl: String?,
    var onlineTime: Long,
    var statInfo: StatInfo?,
    var style: Int,
    var title: String?,
    var viewType: Int,
    var voiceDurationSeconds: Long,
    var voiceUrl: String?,
    var authorInfo: AuthorInfo?
)
