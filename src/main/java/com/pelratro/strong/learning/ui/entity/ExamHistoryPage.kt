/*
 * Holds one page of exam history records together with its paging counters.
 */
package com.pelratro.strong.learning.ui.entity

data class ExamHistoryPage(
    var current: Int,
    var hitCount: Boolean,
    var pages: Int,
    var records: List<ExamHistoryRecord>,
    var searchCount: Boolean,
    var size: Int,
    var total: Int
)
