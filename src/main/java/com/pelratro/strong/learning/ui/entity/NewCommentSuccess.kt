/*
 * Pairs a Long id with the Int commentAomunt; both are mutable and non-null.
 */
package com.pelratro.strong.learning.ui.entity

data class NewCommentSuccess(
    var id: Long,
    var commentAomunt: Int
)
