/*
 * Immutable value holding the times, ids and title nested inside each HistoryRecord.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.entity

data class HistoryContent(
    val createdTime: Long,
    val id: Long,
    val newsId: Long,
    val title: String
)
