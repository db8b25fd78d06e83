/*
 * Wraps a single training id in a mutable data class.
 */
package com.pelratro.strong.learning.ui.entity

data class TraingCommentsSuccess(var trainId: Long)
