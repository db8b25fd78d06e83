/*
 * Pairs an integer code with one string name; neither may be null.
 */
package com.pelratro.strong.learning.ui.entity

data class EnumKeyIntValueString(
    var code: Int,
    var name: String
)
