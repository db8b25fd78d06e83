/*
 * Pairs a DataContent payload with an integer type.
 */
package com.pelratro.strong.learning.ui.entity

/**
 * Both properties are required and are never null.
 */
data class AnswerWebEntity(
    val data: DataContent,
    val type: Int
)
