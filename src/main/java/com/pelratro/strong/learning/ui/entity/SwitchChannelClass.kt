/*
 * Has SwitchChannel's two mutable Long fields but remains a distinct type.
 */
package com.pelratro.strong.learning.ui.entity

data class SwitchChannelClass(
        var channelId:Long,
        var channelClassId:Long
)
