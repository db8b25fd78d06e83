/*
 * Room queries for Information rows: an observable list with the newest first, a single insert,
 * deletion of given rows, and clearing the table.
 */
package com.pelratro.strong.learning.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.pelratro.strong.learning.db.entity.Information

@Dao
interface InforDao {
    @Query("SELECT * FROM Information order by id desc")
    fun all(): LiveData<List<Information>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)//如果存在插入的id则替换
    fun insertAll(users: Information)

    /**
     * Rows are matched by their primary key id, so only objects carrying a stored id remove
     * anything.
     */
    @Delete
    fun delete(vararg users: Information)

    @Query("DELETE From Information")
    fun deleteAllUser()
}
