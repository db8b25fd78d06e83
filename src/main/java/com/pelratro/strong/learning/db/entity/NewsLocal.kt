package com.pelratro.strong.learning.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.pelratro.strong.learning.ui.entity.HomeNews

/**
 * 新闻实体
 */
@Entity
data class NewsLocal (
    @PrimaryKey var channelCategoryId:String,
    @ColumnInfo(name = "homeNews")var homeNews:HomeNews
)
