/*
 * Wraps one page of HistoryRecord entries with its paging counts: current, pages, size and total.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.entity

data class HistoryEntity(
    val current: Int,
    val hitCount: Boolean,
    val pages: Int,
    val records: List<HistoryRecord>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
