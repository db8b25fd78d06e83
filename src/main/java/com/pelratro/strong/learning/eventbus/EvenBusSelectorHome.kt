/*
 * Event payload holding an index, which is 2 unless given.
 */
package com.pelratro.strong.learning.eventbus

data class EvenBusSelectorHome(val index: Int = 2)
