/*
 * Holds one organization node with its children, parent ids and a selection flag.
 */
package com.pelratro.strong.learning.ui.entity

data class OrgsLeve(
    var children: MutableList<LeveChildren>,
    var id: Long,
    var isStatic: Int,
    var level: Int,
    var orgAbbrName: String,
    var orgCode: String,
    var orgName: String,
    var parentId: Long,
    var parentIds: String,
    var status: Int
) {
    /**
     * The backing field is transient, so serialization skips this flag.
     */
    @Transient
    var checkItem: Boolean = false
}
