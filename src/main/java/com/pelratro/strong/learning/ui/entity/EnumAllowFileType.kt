/*
 * Pairs a string code with a list of names, so one code maps to many names.
 */
package com.pelratro.strong.learning.ui.entity

data class EnumAllowFileType(
    var code: String,
    var name: List<String>
)
