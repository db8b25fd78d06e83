/*
 * Groups a mutable list of Msg with a hasMore flag and a lastTagId that may be null.
 */
package com.pelratro.strong.learning.ui.entity

data class MsgHistory(
    var hasMore: Boolean,
    var lastTagId: String?,
    var msgs: MutableList<Msg>
)
