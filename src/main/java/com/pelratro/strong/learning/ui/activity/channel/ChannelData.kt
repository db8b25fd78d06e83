/*
 * Pairs a list of channel entities with an update time value.
 */
package com.pelratro.strong.learning.ui.activity.channel

data class ChannelData(var updateTime: Long, var list: ArrayList<ChannelEntity>)
