/*
 * Pairs a highestSum value with a list of IntegralStatistics entries.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.entity

data class IntegralDetailEntity(
    val highestSum: Int,
    val integralStatisticsList: List<IntegralStatistics>
)
