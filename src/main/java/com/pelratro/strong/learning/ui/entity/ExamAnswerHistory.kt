package com.pelratro.strong.learning.ui.entity

/**
 * @description: 站内答题历史记录
 */
data class ExamAnswerHistory(
    var current: Int,
    var hitCount: Boolean,
    var pages: Int,
    var records: List<ExamAnswerHistoryRecord>,
    var searchCount: Boolean,
    var size: Int,
    var total: Int,
)
