/*
 * Mutable data class holding one training plan record; only newsAmount may be null.
 */
package com.pelratro.strong.learning.ui.entity

/**
 * Begin and end times are strings, while created and updated times are longs.
 */
data class TrainingTestTrainPlan(
    var beginTime: String,
    var categoryId: Long,
    var createdTime: Long,
    var createdUserId: Long,
    var endTime: String,
    var id: Long,
    var isComment: Int,
    var isTest: Int,
    var name: String,
    var nature: Int,
    var newsAmount: Int?,
    var revision: Int,
    var staffAmount: Int,
    var type: Int,
    var updatedTime: Long,
    var updatedUserId: Long
)
