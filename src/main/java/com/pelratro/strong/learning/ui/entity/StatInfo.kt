/*
 * Holds two mutable Int values; data-class equality compares both.
 */
package com.pelratro.strong.learning.ui.entity

data class StatInfo(
        var comment: Int,
        var isCollect: Int
)
