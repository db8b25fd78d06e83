/*
 * Pairs a code and a name with a selection flag.
 */
package com.pelratro.strong.learning.ui.entity

data class FeadBackEnum(
    var code: Int,
    var name: String
) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore isSelect.
     */
    @Transient
    var isSelect = false
}
