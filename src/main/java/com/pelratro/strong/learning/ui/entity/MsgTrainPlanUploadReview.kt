/*
 * Has the same fields as MsgTrainPlan, except that userInfoId is a Long rather than an Int.
 */
package com.pelratro.strong.learning.ui.entity

data class MsgTrainPlanUploadReview(
    var bizMsgType: String,
    var coverUrl: String?,
    var trainId: Long,
    var userInfoId: Long
)
