/*
 * Describes one rule by name, comment, integralType, a dailyLimit count and a Double integral.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.entity

data class IntegralRules(
    val comment: String,
    val dailyLimit: Int,
    val integral: Double,
    val name: String,
    val integralType: Int
)
