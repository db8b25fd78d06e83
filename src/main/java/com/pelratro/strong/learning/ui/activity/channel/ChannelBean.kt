/*
 * Holds a channel name with a count and a layout resource id.
 */
package com.pelratro.strong.learning.ui.activity.channel

data class ChannelBean(var name: String, var count: Int, var layoutId: Int)
