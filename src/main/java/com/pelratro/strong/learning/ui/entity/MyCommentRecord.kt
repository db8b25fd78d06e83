/*
 * A mutable data holder for one comment entry; only coverUrls may be null, so callers must handle
 * a missing list.
 */
package com.pelratro.strong.learning.ui.entity

data class MyCommentRecord(
    var content: String,
    var coverUrls: List<String>?,
    var createdTime: String,
    var sourceId: Long,
    var sourceType: Int,
    var title: String
)
