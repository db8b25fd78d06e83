/*
 * Room queries for NewsLocal rows, one HomeNews cached per channelCategoryId: lookup by category,
 * an observable list of all rows, and an insert that overwrites.
 */
package com.pelratro.strong.learning.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.pelratro.strong.learning.db.entity.NewsLocal

@Dao
interface NewsDao {

    @Query("SELECT * FROM newsLocal where channelCategoryId=:channelCategoryId")
    fun getNews(channelCategoryId:String):NewsLocal

    /**
     * The LiveData emits again after every change to the newsLocal table.
     */
    @Query("SELECT * FROM newsLocal")
    fun allNews(): LiveData<List<NewsLocal>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)//如果存在插入的id则替换
    fun insertNews(newsLocal: NewsLocal)


}
