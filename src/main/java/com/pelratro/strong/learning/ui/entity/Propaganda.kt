/*
 * Wraps a list of Photo values in one mutable data class.
 */
package com.pelratro.strong.learning.ui.entity

data class Propaganda(var photo: List<Photo>)
