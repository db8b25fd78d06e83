/*
 * A tree node whose nullable child list nests more entries of this type.
 */
package com.pelratro.strong.learning.ui.entity

data class ClassificationEntity(
        val child: List<ClassificationEntity>?,
        val id: Long,
        val name: String,
        var type:Int=0,
)
