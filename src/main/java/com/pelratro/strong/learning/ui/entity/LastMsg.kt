/*
 * Holds one message's fields; data-class equality compares all five values.
 */
package com.pelratro.strong.learning.ui.entity

data class LastMsg(
    var bizMsgType: String,
    var id: Long,
    var msgContent: String,
    var params: String,
    var title: String
)
