package com.pelratro.strong.learning.ui.entity

/**
 * @param pattern 是否支持乱序考试  1支持 0不支持
 */
data class ExamSignInEntity(
    val endedTime: Long,
    val newTime: Long,
    val planId: Long,
    val planName: String,
    val signInTime: Long,
    val signInType: Int,
    val siteName: String,
    val startedTime: Long,
    val status: Int,
    val userId: Long,
    val distance: Double,
    val latitude: String,
    val longitude: String,
    var trainPlanId:Long,
    var examCount: Int,
    var pattern: Int,
    var examCountHistory: Int,
)
