/*
 * Pairs a string code with one string name; neither may be null.
 */
package com.pelratro.strong.learning.ui.entity

data class EnumKeyStringValueString(
    var code: String,
    var name: String
)
