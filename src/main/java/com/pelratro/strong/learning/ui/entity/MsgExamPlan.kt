/*
 * Exam-plan details that a Msg can hold in msgExamPlan, with id and sign-in flag as strings.
 */
package com.pelratro.strong.learning.ui.entity

data class MsgExamPlan(
    var bizMsgType: String,
    var examPlanId: String,
    var isSignIn: String
)
