/*
 * Holds one page of results: the records list, paging counters and search flags, all mutable.
 */
package com.pelratro.strong.learning.network.response

data class ListData<T>(
    var current: Int,
    var hitCount: Boolean,
    var orders: MutableList<String>,
    var pages: Int,
    var records: MutableList<T>,
    var searchCount: Boolean,
    var size: Int,
    var total: Int
)
