/*
 * Pairs a news id with an integer isCollect status.
 */
package com.pelratro.strong.learning.ui.entity

data class Collect(
        var isCollect: Int,
        var newsId: String
)
