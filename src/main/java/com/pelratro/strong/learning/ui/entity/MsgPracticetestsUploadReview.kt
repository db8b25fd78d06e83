/*
 * Has the same fields as MsgPracticetests, but its exam and user ids are Int, not Long.
 */
package com.pelratro.strong.learning.ui.entity

data class MsgPracticetestsUploadReview(
    var bizMsgType: String,
    var coverUrl: String?,
    var examId: Int,
    var userInfoId: Int
)
