/*
 * Holds one exam history entry: scores, rank, count, pass flag, and start and end times.
 */
package com.pelratro.strong.learning.ui.entity

data class ExamHistoryRecord(
    var examCount: Int,
    var examRank: Int,
    var examScore: Float,
    var id: Long,
    var isPass: Boolean,
    var title: String,
    var train: Boolean,
    var startedTime: Long,
    var endedTime: Long,
    var score: Int
)
