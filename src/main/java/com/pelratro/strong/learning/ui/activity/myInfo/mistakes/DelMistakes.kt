/*
 * Holds a mutable list of Long ids paired with an Int type value.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.mistakes

data class DelMistakes(
    var ids: MutableList<Long>,
    var type: Int,
)
