/*
 * Holds one page of SpecialNewsRecord items, together with the paging counters that describe that
 * page.
 */
package com.pelratro.strong.learning.ui.entity

data class SpecialNews(
    var current: Int,
    var hitCount: Boolean,
    var orders: List<Order>,
    var pages: Int,
    var records: List<SpecialNewsRecord>,
    var searchCount: Boolean,
    var size: Int,
    var total: Int
)
