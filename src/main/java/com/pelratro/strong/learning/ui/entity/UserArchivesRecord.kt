/*
 * Holds one year's completed and needed class hours, kept as strings, and is Serializable.
 */
package com.pelratro.strong.learning.ui.entity

import java.io.Serializable

data class UserArchivesRecord(
    var completedClassHour: String,
    var id: Long,
    var nature: Int,
    var needClassHour: String,
    var updatedTime: Long,
    var year: Long
): Serializable
