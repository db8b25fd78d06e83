/*
 * Groups a news item with its optional attached file and content.
 */
package com.pelratro.strong.learning.ui.entity

data class NewsDetail (
    var news: HomeNewsLists,
    var newsFile: NewsFile?,
    var newsContent: NewsContent?
)
