/*
 * Bundles a TrainPlanVo, a planQueryReqVO and an integer type into one value.
 */
package com.pelratro.strong.learning.ui.entity

data class CodeData(
    var trainPlanVo: TrainPlanVo,
    var planQueryReqVO: planQueryReqVO,
    var type: Int
)
