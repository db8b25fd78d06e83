/*
 * Every field is nullable, so readers must handle any missing value.
 */
package com.pelratro.strong.learning.ui.entity

data class ShortcutsExtra(var channelId: String?, var channelCategoryId: String?, var parentIds: List<Long>?, var id: Long?)
