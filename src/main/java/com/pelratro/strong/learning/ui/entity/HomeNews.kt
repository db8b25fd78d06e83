/*
 * Holds one page of home news, with hasMore and the last module and tag ids for paging.
 */
package com.pelratro.strong.learning.ui.entity

data class HomeNews(
    var hasMore: Boolean,
    var lastViewModuleId: Long,
    var lists: MutableList<HomeNewsLists>?,
    var lastTagId: Long
)
