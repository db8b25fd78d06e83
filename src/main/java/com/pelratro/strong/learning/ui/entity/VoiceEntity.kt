/*
 * Holds one news item with optional voice name, URL and duration, plus playback flags.
 */
package com.pelratro.strong.learning.ui.entity

data class VoiceEntity(
    var newId:Long,
    var newUrl:String,
    var voiceName:String?,
    var voiceUrl:String?,
    var voiceTime:Long,
    var typeConent:String = "安全新闻",
    var isPlay:Boolean = false,
    var position :Int = 0
)
