/*
 * One dated statistics entry with ScoreDetail items; only isCheck is mutable, and it defaults to
 * false.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.entity

data class IntegralStatistics(
    val integral: Double,
    val scoreDetailList: List<ScoreDetail>,
    val time: String,
    val date: String,
    var isCheck:Boolean=false
)
