/*
 * Mutable data holder where actionId, extra and item have defaults and may be omitted, while the
 * other five must be passed.
 */
package com.pelratro.strong.learning.ui.entity

data class Action(
        var `actionId`: String = "share",
        var extra: Extra = Extra(),
        var item: String = "news",
        var `itemId`: String,
        var itemUrl: String,
        var `logId`: String,
        var pageTitle: String,
        var ts: Long
)
