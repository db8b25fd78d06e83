/*
 * Holds one page of information records with its paging counts and total.
 */
package com.pelratro.strong.learning.ui.entity

data class Information(
    var current: Int,
    var hitCount: Boolean,
    var pages: Int,
    var records: List<InformationRecord>,
    var searchCount: Boolean,
    var size: Int,
    var total: Int
)
