/*
 * Opens the offers cache lazily and hands out one shared database; adItemDao reads and writes its
 * rows.
 */
package com.tnkfactory.ad.repository.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.tnkfactory.ad.repository.db.dao.AdItemDao
import com.tnkfactory.ad.repository.db.entity.AdItemDto

/** The offerwall's Room database (schema version 5, AdItemRoomDbImpl_Impl); one per process. */
@Database(entities = [AdItemDto::class], version = 5, exportSchema = false)
abstract class AdItemRoomDbImpl : RoomDatabase() {
    abstract fun adItemDao(): AdItemDao

    companion object {
        @Volatile
        private var instance: AdItemRoomDbImpl? = null

        @JvmStatic
        fun getInstance(context: Context): AdItemRoomDbImpl = instance ?: synchronized(this) {
            // Using the application context keeps no activity alive; on a version change without a
            // migration, the table is dropped and rebuilt empty.
            instance ?: Room.databaseBuilder(context.applicationContext, AdItemRoomDbImpl::class.java, "tnk_ad_item.db")
                .fallbackToDestructiveMigration()
                .build()
                .also { instance = it }
        }
    }
}
