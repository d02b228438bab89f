package droom.daro.core.data.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Entity representing per-ad-unit information.
 * This includes ad-unit specific settings like mediationAdUnitId, refreshInterval, etc.
 */
@Entity
data class AdUnitInfoEntity(
    @PrimaryKey @ColumnInfo(name = "daroAdUnitId") val daroAdUnitId: String,
    @ColumnInfo(name = "adUnitKey") val adUnitKey: String?,
    @ColumnInfo(name = "mediationAdUnitId") val mediationAdUnitId: String,
    @ColumnInfo(name = "refreshInterval") val refreshInterval: Int?,
    @ColumnInfo(name = "type") val type: String? = null,
    @ColumnInfo(name = "displayConfig") val displayConfig: String? = null,
    @ColumnInfo(name = "mediationAdUnitIds") val mediationAdUnitIds: String? = null,
)
