/*
 * Holds one page of training test records with its paging counts and total.
 */
package com.pelratro.strong.learning.ui.entity

data class IPage(
    var current: Int,
    var hitCount: Boolean,
    var pages: Int,
    var records: List<TrainingTestListRecord>,
    var searchCount: Boolean,
    var size: Int,
    var total: Int
)
