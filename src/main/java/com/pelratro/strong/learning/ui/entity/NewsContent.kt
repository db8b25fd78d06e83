/*
 * Holds newsContent text keyed by newsId, which is separate from its own Long id.
 */
package com.pelratro.strong.learning.ui.entity

data class NewsContent(var id: Long, var newsContent: String, var newsId: Long)
