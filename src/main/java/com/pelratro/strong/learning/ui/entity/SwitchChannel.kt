/*
 * Pairs a channel id with a channel class id as mutable Longs.
 */
package com.pelratro.strong.learning.ui.entity

data class SwitchChannel(
        var channelId:Long,
        var channelClassId:Long)
