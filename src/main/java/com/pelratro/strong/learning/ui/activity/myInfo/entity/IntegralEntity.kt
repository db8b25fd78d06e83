/*
 * Groups the IntegralRules list with a single UserIntegralInfo object.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.entity

data class IntegralEntity(
    val integralRulesList: List<IntegralRules>,
    val userIntegralInfo: UserIntegralInfo
)
