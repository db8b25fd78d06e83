package com.pelratro.strong.learning.ui.entity

/**
 * @param wrongErrorTime 错误次数
 */
data class TranDetailExamPlan(
    var title: String,
    var wrongErrorTime: Long
)
