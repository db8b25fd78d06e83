/*
 * Room queries for ChannelClass rows keyed by channelId: lookup of one row, an observable list of
 * all rows, and an insert that overwrites.
 */
package com.pelratro.strong.learning.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.pelratro.strong.learning.db.entity.ChannelClass

@Dao
interface ChannelClassDao {

    @Query("SELECT * FROM ChannelClass where channelId=:channelId")
    fun getChannelClass(channelId:String):ChannelClass

    /**
     * The LiveData emits again whenever the ChannelClass table changes, so observers see new
     * inserts without querying again.
     */
    @Query("SELECT * FROM ChannelClass")
    fun allChannelClass(): LiveData<List<ChannelClass>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)//如果存在插入的id则替换
    fun insertChannelClass( channelClass: ChannelClass)

}
