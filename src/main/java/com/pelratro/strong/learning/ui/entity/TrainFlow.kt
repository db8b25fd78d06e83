/*
 * Wraps a single integer type value and holds no other state.
 */
package com.pelratro.strong.learning.ui.entity

data class TrainFlow(
    var type: Int
)
