/*
 * Combines exam counts, pass rate, a plan page and records into a multi-type list item.
 */
package com.pelratro.strong.learning.ui.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

data class ExaminationEntity(
    var type: Int = 1,
    var totalTime:Long = 1000 * 60 * 60 * 24,
    val examNum: Int,
    val examPlanPage: ExamPlanPage,
    val passNum: Int,
    val passRate: Double,
    val records: List<Record>
) : MultiItemEntity {
    /**
     * Copied from type once at construction, so later writes to type leave itemType unchanged.
     */
    override val itemType: Int = type
}
