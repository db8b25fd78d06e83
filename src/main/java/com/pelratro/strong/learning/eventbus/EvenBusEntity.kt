/*
 * Event payload for the eventbus package: an integer code with string data.
 */
package com.pelratro.strong.learning.eventbus

data class EvenBusEntity(val code: Int, val data: String)
