/*
 * Describes a file attached to a news item, linked by newsId.
 */
package com.pelratro.strong.learning.ui.entity

data class NewsFile(
    var fileFullUrl: String,
    var fileUrl: String,
    var id: Long,
    var newsId: Long,
    var originFileName: String
)
