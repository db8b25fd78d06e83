/*
 * Pairs a named training property with nullable class-hour strings and nested details.
 */
package com.pelratro.strong.learning.ui.entity

data class TrainInfo(
    var completedClassHour: String?,
    var data: TrainInfoData,
    var needClassHour: String?,
    var trainPropsId: Long,
    var trainPropsName: String
)
