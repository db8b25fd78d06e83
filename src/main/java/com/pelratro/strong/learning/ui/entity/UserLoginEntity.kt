/*
 * Holds the result of a user login: a session token, the user id, granted permission strings and a
 * menu tree two typed levels deep, whose nodes carry function codes, paths, sort and status
 * values.
 */
package com.pelratro.strong.learning.ui.entity

data class UserLoginEntity(
    val menus: List<Menu>,
    val permissions: List<String>,
    val token: String,
    val userId: Long
) {
    /**
     * Uses the same layout as a generated data-class string, but wraps the token in single quotes.
     */
    override fun toString(): String {
        return "UserLoginEntity(menus=$menus, permissions=$permissions, token='$token', userId=$userId)"
    }

    /**
     * A top-level menu entry, whose children list holds the second-level Children entries.
     */
    data class Menu(
        val children: List<Children>,
        val createdTime: String,
        val createdUserId: Long,
        val deleted: Long,
        val functionCode: String,
        val functionName: String,
        val functionType: Long,
        val id: Long,
        val parentId: Long,
        val parentIds: String,
        val path: String,
        val permission: String,
        val sort: Int,
        val status: Int,
        val updatedTime: String,
        val updatedUserId: Long
    )

    /**
     * Mirrors Menu without the updated fields; its own children list is List<Any>, so deeper
     * levels keep no field types.
     */
    data class Children(
        val children: List<Any>,
        val createdTime: String,
        val createdUserId: Long,
        val deleted: Long,
        val functionCode: String,
        val functionName: String,
        val functionType: Long,
        val id: Long,
        val parentId: Long,
        val parentIds: String,
        val path: String,
        val permission: String,
        val sort: Int,
        val status: Int
    )
}
