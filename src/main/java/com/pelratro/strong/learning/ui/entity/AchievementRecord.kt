/*
 * Plain data holder with seventeen mutable properties and no defaults, so every value must be
 * passed; equals, hashCode, toString and copy use all seventeen.
 */
package com.pelratro.strong.learning.ui.entity

data class AchievementRecord(
        var endedTime: Long,
        var errorNum: Int,
        var expendPeriod: Long,
        var id: Long,
        var isPass: Boolean,
        var paperId: Long,
        var paperName: String,
        var planId: Long,
        var rightNum: Int,
        var rightRate: String,
        var score: Float,
        var startedTime: Long,
        var state: Int,
        var totoalNum: Int,
        var type: Int,
        var wrongIsShow: Int,
        var wrongErrorTime: Long
)
