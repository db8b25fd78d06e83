/*
 * Every field is nullable, so callers must handle any value being absent.
 */
package com.pelratro.strong.learning.ui.entity

data class TrainInfoData(
    var amount: Int?,
    var completedAmount: String?,
    var completedClassHour: String?,
    var trainPlanOne: String?,
    var trainPlanThree: String?,
    var trainPlanTwo: String?
)
