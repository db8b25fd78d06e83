/*
 * Immutable value for one question: its name, four option texts, the right key, an analysis and
 * numeric flags.
 */
package com.pelratro.strong.learning.ui.entity

data class QuestionDetailVo(
    val analysis: String,
    val basicCategoryId: Long,
    val id: Long,
    val isShare: Int,
    val optFour: String,
    val optOne: String,
    val optThree: String,
    val optTwo: String,
    val questionName: String,
    val result: Boolean,
    val rightKey: String,
    val type: Int
)
