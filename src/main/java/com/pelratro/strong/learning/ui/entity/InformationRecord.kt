/*
 * Holds one news record as a mutable data class; only authorInfo and newsList may be null, and
 * newsList can nest further NewsResultVO items.
 */
package com.pelratro.strong.learning.ui.entity

data class InformationRecord(
    var content:String,
    var coverUrls:MutableList<String>,
    var id :Long,
    var intro:String,
    var newsType:Int,
    var newsUrl:String,
    var onlineTime:Long,
    var statInfo:StatInfo,
    var style:Int,
    var title:String,
    var viewType:Int,
    var voiceDurationSeconds:Long,
    var voiceUrl:String,
    var authorInfo:AuthorInfo?,
    var newsList:MutableList<NewsResultVO>?
)
