/*
 * Holds one notice message with its news id, link, title and nullable cover URL.
 */
package com.pelratro.strong.learning.ui.entity

data class MsgNotice(
    var bizMsgType: String,
    var newsId: String,
    var newsUrl: String,
    var title: String,
    var coverUrl:String?
)
