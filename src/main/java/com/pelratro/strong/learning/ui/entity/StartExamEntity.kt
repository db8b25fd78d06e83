/*
 * Holds one exam attempt's counts, ids, state and QuestionDetailVo list as read-only properties
 * with data-class equality.
 */
package com.pelratro.strong.learning.ui.entity

data class StartExamEntity(
        val errorNum: Int,
        val id: Long,
        val paperId: Long,
        val planId: Long,
        val questionDetailVoList: List<QuestionDetailVo>,
        val rightNum: Int,
        val startedTime: Long,
        val state: Int,
        val totoalNum: Int,
        val userId: Long
)
