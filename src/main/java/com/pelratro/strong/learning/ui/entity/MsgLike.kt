/*
 * Holds one like message's type, comment id, text and source as mutable fields.
 */
package com.pelratro.strong.learning.ui.entity

data class MsgLike(
    var bizMsgType: String,
    var commentId: Long,
    var content: String,
    var sourceId: Long,
    var sourceType: String
)
