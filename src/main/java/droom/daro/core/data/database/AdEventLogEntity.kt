package droom.daro.core.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Leaving id at 0 lets Room assign the next row id on insert.
 */
@Entity(tableName = "ad_event_logs")
data class AdEventLogEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val eventJson: String
)
