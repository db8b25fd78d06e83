/*
 * Pairs a staff id with a news item, a status and an optional study time.
 */
package com.pelratro.strong.learning.ui.entity

data class StaffRecordList(
    var id: Long,
    var news: News,
    var newsId: Long,
    var staffId: Long,
    var status: Int,
    var studyTime: Long?
)
