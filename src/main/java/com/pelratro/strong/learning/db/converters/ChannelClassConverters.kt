/*
 * Lets Room keep ChannelClass.channelEntitys in one text column by turning the list into JSON and
 * back with Gson.
 */
package com.pelratro.strong.learning.db.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelratro.strong.learning.ui.activity.channel.ChannelEntity

class ChannelClassConverters {
    @TypeConverter
    fun stringToHomeNews(value: String): List<ChannelEntity> {
        // The anonymous TypeToken subclass keeps the List element type, so Gson builds
        // ChannelEntity objects rather than generic maps.
        val type = object : TypeToken<List<ChannelEntity>>() {}.type
        return Gson().fromJson(value, type)
    }

    @TypeConverter
    fun homeNewsToString(list: List<ChannelEntity>): String {
        return Gson().toJson(list)
    }
}
