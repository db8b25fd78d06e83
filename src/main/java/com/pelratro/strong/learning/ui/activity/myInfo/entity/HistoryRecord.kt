/*
 * One history entry; its newsId is a String, unlike the Long newsId in HistoryContent.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.entity

data class HistoryRecord(
    val behaviorType: String,
    val content: HistoryContent,
    val createdTime: Long,
    val newsId: String,
    val userId: Long
)
