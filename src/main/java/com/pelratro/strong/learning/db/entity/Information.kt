/*
 * Room entity for one Information row holding a numeric type and text content, with an id Room
 * assigns on insert.
 */
package com.pelratro.strong.learning.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Information(@ColumnInfo(name = "info_type")var infoType:Int,
                       @ColumnInfo(name = "content")var content:String) {
    /**
     * Left at 0, the id counts as unset and insert creates a new one.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Int = 0
}
