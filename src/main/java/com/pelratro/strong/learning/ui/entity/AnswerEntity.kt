/*
 * Holds one page of AnswerRecord values with paging counters and never checks that they agree with
 * each other.
 */
package com.pelratro.strong.learning.ui.entity

data class AnswerEntity(
        val current: Int,
        val hitCount: Boolean,
        val pages: Int,
        val records: List<AnswerRecord>,
        val searchCount: Boolean,
        val size: Int,
        val total: Int
)
