/*
 * Holds one process-wide mutable list of Photo entries, starting empty.
 */
package com.pelratro.strong.learning.utils

import com.pelratro.strong.learning.ui.entity.Photo

object Propagandizes {
    var lists : List<Photo> = ArrayList()
}
