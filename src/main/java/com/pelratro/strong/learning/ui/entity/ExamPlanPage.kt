/*
 * Carries one page of Record items with its current page, page size, page count and total.
 */
package com.pelratro.strong.learning.ui.entity

data class ExamPlanPage(
    val current: Int,
    val hitCount: Boolean,
    val orders: List<Any>,
    val pages: Int,
    val records: List<Record>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
