/*
 * Describes a pager entry whose equality and hash depend only on name and ignore channelId, mainId
 * and position.
 */
package com.pelratro.strong.learning.ui.entity

class ChannelVpEntity(
            var name: String?=null,
            var channelId: String,
            var mainId: String,
            var position: Int){

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null) {
            return false
        }
        // The class must match exactly, so a subclass instance never equals this one.
        if (javaClass != other.javaClass) {
            return false
        }
        val entity = other as ChannelVpEntity
        return name == entity.name
    }

    override fun hashCode(): Int {
        return name?.hashCode() ?: 0
    }
}
