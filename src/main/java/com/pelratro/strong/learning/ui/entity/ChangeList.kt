/*
 * Wraps a mutable list of ChannelChange records so they pass around as one value.
 */
package com.pelratro.strong.learning.ui.entity

data class ChangeList(
    var changeList: ArrayList<ChannelChange>
)
