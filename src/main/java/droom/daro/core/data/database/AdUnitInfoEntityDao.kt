/*
 * Suspend DAO for AdUnitInfoEntity that reads every row, inserts rows and replaces any with the
 * same daroAdUnitId, or empties the table.
 */
package droom.daro.core.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface AdUnitInfoEntityDao {
    @Query("SELECT * FROM AdUnitInfoEntity")
    suspend fun getAll(): List<AdUnitInfoEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(vararg entity: AdUnitInfoEntity)

    @Query("DELETE FROM AdUnitInfoEntity")
    suspend fun deleteAll()
}
