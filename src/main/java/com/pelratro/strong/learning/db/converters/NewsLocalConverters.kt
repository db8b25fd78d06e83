/*
 * Lets Room keep NewsLocal.homeNews in one text column by writing it as JSON with Gson and parsing
 * it back on read.
 */
package com.pelratro.strong.learning.db.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelratro.strong.learning.ui.entity.HomeNews

class NewsLocalConverters {
    @TypeConverter
    fun stringToHomeNews(value: String): HomeNews {
        // HomeNews is not generic, so this token gives the same type as HomeNews::class.java.
        val type = object : TypeToken<HomeNews>() {}.type
        return Gson().fromJson(value, type)
    }

    @TypeConverter
    fun homeNewsToString(newsDatas: HomeNews): String {
        return Gson().toJson(newsDatas)
    }
}
