/*
 * Value record for one app version entry, where only isCompel can be reassigned.
 */
package com.pelratro.strong.learning.ui.entity

data class ReNewEntity(
    val app: Int,
    val appVersion: String,
    val comment: String,
    val id: Long,
    var isCompel: Int,
    val appPath: String,
    val sort: Int
)
