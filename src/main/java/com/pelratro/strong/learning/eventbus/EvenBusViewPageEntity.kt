/*
 * Event payload with a code; categoryName and parentCategoryId are mutable, defaulting to empty
 * and 0.
 */
package com.pelratro.strong.learning.eventbus

data class EvenBusViewPageEntity(val code: Int, var categoryName: String = "", var parentCategoryId: Long = 0)
