package com.pelratro.strong.learning.ui.entity

/**
 * One page of RecordsTrainPlan results, same shape as IPage.
 */
data class TrainPlan(
    var current: Int,
    var hitCount: Boolean,
    var pages: Int,
    var records: MutableList<RecordsTrainPlan>,
    var searchCount: Boolean,
    var size: Int,
    var total: Int
)
