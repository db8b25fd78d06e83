/*
 * Holds one photo's full file path as a single string.
 */
package com.pelratro.strong.learning.ui.entity

data class Photo(
    var fullFilePath: String
)
