/*
 * Describes one special news item; covers, carousels and author info are nullable, so any of them
 * may be missing.
 */
package com.pelratro.strong.learning.ui.entity

data class SpecialNewsRecord(
    var id: Long,
    var coverUrls: List<String>?,
    var carousels: List<Carousel>?,
    var intro: String,
    var isShare: Int,
    var newsType: Int,
    var newsUrl: String,
    var onlineTime: Long,
    var statInfo: StatInfo,
    var style: Int,
    var title: String,
    var viewType: Int,
    var voiceDurationSeconds: Long,
    var voiceUrl: String,
    var authorInfo: AuthorInfo?,
) {
    /**
     * The backing field is JVM transient, so serializers that honour that modifier skip it and it
     * keeps its default of zero.
     */
    @Transient
    var currentPositionWhenPlaying: Int = 0
}
