/*
 * Data class wrapping a single Long id, with equality and copy built on it.
 */
package com.pelratro.strong.learning.ui.entity

data class AddTrainPlanSuccess(
        var id: Long
)
