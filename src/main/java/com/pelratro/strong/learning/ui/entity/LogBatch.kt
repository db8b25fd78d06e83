/*
 * Wraps a single Action; data-class equality depends only on it.
 */
package com.pelratro.strong.learning.ui.entity

data class LogBatch(
    var action: Action
)
