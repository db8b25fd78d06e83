/*
 * Wraps one nullable Double count, so an absent count stays null rather than becoming zero.
 */
package com.pelratro.strong.learning.ui.entity

data class EvenIntegralSore(
    var count: Double?
)
