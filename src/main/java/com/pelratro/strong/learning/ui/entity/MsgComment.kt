/*
 * Comment details that a Msg can hold in msgComment: type tag, comment id and text.
 */
package com.pelratro.strong.learning.ui.entity

data class MsgComment(
    var bizMsgType: String,
    var commentId: Long,
    var content: String
)
