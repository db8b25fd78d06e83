/*
 * Event payload carrying only an integer code; equality compares just that code.
 */
package com.pelratro.strong.learning.eventbus

data class EvenBusExamEntity(val code: Int)
