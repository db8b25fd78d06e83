/*
 * Groups exam and pass counts, a pass rate and one ExamHistoryPage.
 */
package com.pelratro.strong.learning.ui.entity

data class ExamHistory(
    var examNum: Int,
    var examPlanPage: ExamHistoryPage,
    var passNum: Int,
    var passRate: Int
)
