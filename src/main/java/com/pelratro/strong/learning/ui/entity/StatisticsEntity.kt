/*
 * Holds a user's practice and exam statistics as read-only properties, and data-class equality and
 * copy cover all twenty-one fields.
 */
package com.pelratro.strong.learning.ui.entity

/**
 * The Actor-suffixed fields are Strings beside numeric fields of similar names, and nothing here
 * parses, checks or keeps them in step.
 */
data class StatisticsEntity(
        val anwserNumActor: String,
        val createdTime: Long,
        val createdUserId: Long,
        val examNum: Int,
        val examPassNum: Int,
        val examRightRate: Double,
        val examTime: Int,
        val id: Int,
        val planCount: Int,
        val practiceDays: Int,
        val practiceDaysActor: String,
        val practiceErrorQuestionNum: Int,
        val practiceErrorQuestionNumActor: String,
        val practiceQuestionNum: Int,
        val practiceRightRate: Double,
        val practiceRightRateActor: String,
        val practiceTime: Long,
        val revision: Int,
        val updatedTime: Long,
        val updatedUserId: Long,
        val userName: String
)
