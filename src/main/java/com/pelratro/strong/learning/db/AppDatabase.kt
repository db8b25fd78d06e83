/*
 * Defines the Room database holding NewsLocal, Information and ChannelClass tables and hands out
 * one DAO per table. A single instance lives in the private Database object and is created when
 * the companion's appDatabase is first read, using MyApplication.mContext, so that context must
 * already be set.
 */
package com.pelratro.strong.learning.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.pelratro.strong.learning.app.MyApplication
import com.pelratro.strong.learning.db.converters.ChannelClassConverters
import com.pelratro.strong.learning.db.converters.NewsLocalConverters
import com.pelratro.strong.learning.db.entity.ChannelClass
import com.pelratro.strong.learning.db.entity.Information
import com.pelratro.strong.learning.db.entity.NewsLocal

/**
 * Raising version without a migration makes Room drop and recreate all tables, losing stored rows;
 * the converters store HomeNews and List<ChannelEntity> as JSON text.
 */
@Database(entities = [NewsLocal::class,Information::class, ChannelClass::class],version = 2)
@TypeConverters(value = [NewsLocalConverters::class, ChannelClassConverters::class])
abstract class AppDatabase : RoomDatabase(){

    //取出对应的dao
    abstract fun NewsDao(): NewsDao
    abstract fun inforDao(): InforDao
    abstract fun ChannelClassDao():ChannelClassDao

    //单例模式，保证只有一个实例，也就是只有一个数据库
    companion object {
        val appDatabase = Database.appDatabase
    }

    private object Database{
        val appDatabase: AppDatabase = Room.databaseBuilder(
            MyApplication.mContext,
            AppDatabase::class.java,
            "strong_learning-database"
        )
            .allowMainThreadQueries()//允许主线程中读取数据
            .fallbackToDestructiveMigration()//数据库升级时允许重新创建表
            .build()
    }
}
