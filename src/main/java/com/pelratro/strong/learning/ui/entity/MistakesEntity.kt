/*
 * Plain value holder that pairs a read-only list of RecordMistakes with integer counters and two
 * flags.
 */
package com.pelratro.strong.learning.ui.entity

class MistakesEntity(
    val current: Int,
    val hitCount: Boolean,
    val pages: Int,
    val records: List<RecordMistakes>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
