/*
 * Groups a list of MyCommentRecord entries with integer counters and two flags; orders is untyped.
 */
package com.pelratro.strong.learning.ui.entity

data class MyComment(
    var current: Int,
    var hitCount: Boolean,
    var orders: List<Any>,
    var pages: Int,
    var records: List<MyCommentRecord>,
    var searchCount: Boolean,
    var size: Int,
    var total: Int
)
