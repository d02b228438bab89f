/*
 * Room queries for the ad_event_logs table, ordered and trimmed by id: inserts replace on
 * conflict, reads return highest ids first or lowest first, and deletes go by id list, id ceiling
 * or all but the highest ids.
 */
package droom.daro.core.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface AdEventLogDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: AdEventLogEntity)

    @Query("SELECT COUNT(*) FROM ad_event_logs")
    suspend fun getCount(): Int

    /**
     * Returns null on an empty table, since MAX over no rows is NULL.
     */
    @Query("SELECT MAX(id) FROM ad_event_logs")
    suspend fun getLatestId(): Long?

    @Query("SELECT * FROM ad_event_logs ORDER BY id DESC LIMIT :limit OFFSET :offset")
    suspend fun getPage(limit: Int, offset: Int): List<AdEventLogEntity>

    @Query("SELECT * FROM ad_event_logs ORDER BY id DESC")
    suspend fun getAll(): List<AdEventLogEntity>

    @Query("SELECT * FROM ad_event_logs ORDER BY id ASC LIMIT :limit")
    suspend fun getOldest(limit: Int): List<AdEventLogEntity>

    @Query("DELETE FROM ad_event_logs WHERE id IN (:ids)")
    suspend fun deleteByIds(ids: List<Long>)

    @Query("DELETE FROM ad_event_logs WHERE id <= :maxId")
    suspend fun deleteOlderThan(maxId: Long): Int

    @Query("DELETE FROM ad_event_logs")
    suspend fun deleteAll(): Int

    /**
     * Keeps the keepCount highest ids; keepCount 0 leaves the subquery empty, so every row is
     * deleted.
     */
    @Query("DELETE FROM ad_event_logs WHERE id NOT IN (SELECT id FROM ad_event_logs ORDER BY id DESC LIMIT :keepCount)")
    suspend fun deleteOldestKeeping(keepCount: Int): Int
}
