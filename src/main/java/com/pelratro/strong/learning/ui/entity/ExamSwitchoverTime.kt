/*
 * Holds a mutable type code, a Time value and an id.
 */
package com.pelratro.strong.learning.ui.entity

data class ExamSwitchoverTime(
    var type: Int,// 1为距离考试开始还有时间
    var Time: Long,
    var id: Long//考试计划id
)
