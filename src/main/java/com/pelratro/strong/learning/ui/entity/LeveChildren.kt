/*
 * Represents one organization node; children nests further nodes, forming a tree.
 */
package com.pelratro.strong.learning.ui.entity

data class LeveChildren(
    var id: Long,
    var level: Int,
    var orgAbbrName: String,
    var orgCode: String,
    var orgName: String,
    var parentId: Long,
    var parentIds: String,
    var status: Int,
    var children: MutableList<LeveChildren>?
)
{
    /**
     * Declared in the body, so equals, hashCode and copy ignore it.
     */
    @Transient
    var checkItem:Boolean=false
}
