package com.tnkfactory.ad.repository.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.tnkfactory.ad.repository.db.entity.AdItemDto

/** The offerwall's cache of offers; AdItemDao_Impl is its Room implementation. */
@Dao
interface AdItemDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg itemDto: AdItemDto)

    @Delete
    fun delete(dto: AdItemDto)

    @Update
    fun update(dto: AdItemDto)

    @Query("DELETE FROM adItemDto")
    fun deleteAll()

    /** The table keeps no user column: the id given is matched against appId. */
    @Query("DELETE FROM adItemDto WHERE appId = :userId")
    fun deleteByUserId(userId: Long)

    @Query("SELECT * FROM adItemDto")
    fun getAll(): List<AdItemDto>

    @Query("SELECT * FROM adItemDto WHERE appId LIKE :appId LIMIT 1")
    fun findByAppId(appId: Long): AdItemDto?

    @Query("SELECT * FROM adItemDto WHERE filterId IN (:filterLayoutId)")
    fun loadAllByFilter(filterLayoutId: Int): List<AdItemDto>
}
