/*
 * Search context codes: 1 home, 2 knowledge class, 3 training.
 */
package com.pelratro.strong.learning.common

interface SearchStata {
    companion object{

        const val HOME = 1
        const val KNOWLEDGE_CLASS = 2
        const val TRAIN = 3
    }
}
