/*
 * Holds one session history entry: id accepts any value, and lastMsg, lastTime and unReadCount may
 * be null.
 */
package com.pelratro.strong.learning.ui.entity

data class MsgSessionsHistory(
    var id: Any,
    var lastMsg: LastMsg?,
    var lastMsgNoticeId: Long,
    var lastTime:Long?,
    var mideaInfo: MideaInfo,
    var sessionId: Long,
    var sessionType: Int,
    var unReadCount: Int?
)
