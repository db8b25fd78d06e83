/*
 * Holds one message with a type, nullable cover URL, and Long exam and user ids.
 */
package com.pelratro.strong.learning.ui.entity

data class MsgPracticetests(
    var bizMsgType: String,
    var coverUrl: String?,
    var examId: Long,
    var userInfoId: Long
)
