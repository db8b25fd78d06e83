/*
 * Immutable apart from isCheck, which defaults to false; since it is a constructor property,
 * flipping it changes equals and hashCode.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.entity

data class Record(
    val createdTime: Long,
    val id: Long,
    val sourceType: Any,
    val title: String,
    var isCheck: Boolean = false
)
