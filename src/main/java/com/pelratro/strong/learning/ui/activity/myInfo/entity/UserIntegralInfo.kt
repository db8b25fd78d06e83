package com.pelratro.strong.learning.ui.activity.myInfo.entity

/**
 * description : 积分详情实体
 */
data class UserIntegralInfo(
    val level: Int,
    val title: String,
    val todayIntegral: Double,
    val userIntegral: Double
)
