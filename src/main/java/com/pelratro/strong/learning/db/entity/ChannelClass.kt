package com.pelratro.strong.learning.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.pelratro.strong.learning.ui.activity.channel.ChannelEntity

/**
 * 类别实体类
 */
@Entity
data class ChannelClass (
    @PrimaryKey var channelId:String,
    @ColumnInfo(name = "channelEntitys")var channelEntitys:List<ChannelEntity>
)
