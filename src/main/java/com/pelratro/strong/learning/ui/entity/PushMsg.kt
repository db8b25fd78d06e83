/*
 * Wraps one mutable msg string in a data class with generated equality.
 */
package com.pelratro.strong.learning.ui.entity

data class PushMsg(var msg: String)
