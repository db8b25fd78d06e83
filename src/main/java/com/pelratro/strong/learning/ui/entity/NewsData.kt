/*
 * Holds one news feed item; viewType doubles as itemType, choosing its layout in a multi-type
 * adapter.
 */
package com.pelratro.strong.learning.ui.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

data class NewsData(
    var id: Long,
    var coverUrls: List<String>?,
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
    var announcements: List<Announcement>?,
    var carousels: List<Carousel>?,
    var authorInfo: AuthorInfo?,
    var shortcuts: List<Shortcuts>?
) : MultiItemEntity {
    /**
     * Returns viewType as is, so changing viewType changes the item's layout type.
     */
    override val itemType: Int
        get() = viewType

    /**
     * These body properties are ignored by the data class's equals, hashCode and copy, and their
     * transient backing fields are skipped by serializers that honour transient.
     */
    @Transient
    var currentPositionWhenPlaying: Long = 0

    @Transient
    var isPayVoice = false
}
