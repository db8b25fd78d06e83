/*
 * Holds an avatar and a name, either of which may be null.
 */
package com.pelratro.strong.learning.ui.entity

data class MideaInfo(
    var avatar: String?,
    var name: String?
)
