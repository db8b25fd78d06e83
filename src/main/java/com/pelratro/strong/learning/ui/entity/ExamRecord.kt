/*
 * Groups nullable achievement and feedback lists with an integer isJump value.
 */
package com.pelratro.strong.learning.ui.entity

data class ExamRecord(
    var qualifiedList: MutableList<AchievementRecord>?,
    var feedbackList: MutableList<FeedbackRecord>?,
    var isJump: Int
)
