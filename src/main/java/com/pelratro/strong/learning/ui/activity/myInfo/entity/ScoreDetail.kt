/*
 * Immutable value for one scored event; time stays an unparsed String.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.entity

data class ScoreDetail(
    val eventId: Long,
    val integral: Double,
    val name: String,
    val time: String
)
