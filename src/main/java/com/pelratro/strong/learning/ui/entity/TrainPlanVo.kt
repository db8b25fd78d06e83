package com.pelratro.strong.learning.ui.entity

/**
 * The training plan named by a scanned code; id is the plan's primary key.
 */
data class TrainPlanVo(
    var id: Long
)
