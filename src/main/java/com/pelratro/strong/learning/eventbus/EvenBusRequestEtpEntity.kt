/*
 * Event payload with a string code; data is empty unless given.
 */
package com.pelratro.strong.learning.eventbus

data class EvenBusRequestEtpEntity(val code: String, val data: String = "")
