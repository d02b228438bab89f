/*
 * Stores one ad event in the local log table and flushes a batch to the server when enough rows
 * are queued. Before inserting, it runs emergency cleanup if the table holds 1000 or more rows.
 * After inserting, it runs proactive cleanup once the count reaches 800. Once at least 20 rows are
 * queued, it sends the oldest 20 and deletes them only if the send succeeds. Errors are logged and
 * swallowed, and a cursor-allocation error also triggers emergency cleanup.
 */
package droom.daro.mediation.sdk.eventlog

import android.util.Log
import droom.daro.core.data.database.AdEventLogEntity
import droom.daro.core.data.network.model.AdEventDto
import droom.daro.mediation.sdk.eventlog.AdEventLogger.TAG
import droom.daro.mediation.sdk.eventlog.AdEventLogger.adEventLogDao
import droom.daro.mediation.sdk.eventlog.AdEventLogger.json
import droom.daro.mediation.sdk.eventlog.AdEventLogger.parseEntities
import droom.daro.mediation.sdk.eventlog.AdEventLogger.runEmergencyCleanup
import droom.daro.mediation.sdk.eventlog.AdEventLogger.runProactiveCleanup
import droom.daro.mediation.sdk.eventlog.AdEventLogger.sendEvents

class AdEventLogWriteJob(private val dto: AdEventDto) {
    suspend fun run() {
        try {
            val currentCount = adEventLogDao.getCount()
            if (currentCount >= 1000) {
                runEmergencyCleanup()
            }
            val dtoJson = json.encodeToString(AdEventDto.serializer(), dto)
            val entity = AdEventLogEntity(
                eventJson = dtoJson
            )
            adEventLogDao.insert(entity)
            val newCount = currentCount + 1
            if (newCount >= 800) {
                runProactiveCleanup()
            }
            val batch = adEventLogDao.getOldest(20)
            // With fewer than 20 rows nothing is sent, and the events wait until a later write
            // fills a batch.
            if (batch.size >= 20) {
                val (events, badEntityIds) = parseEntities(batch)
                if (badEntityIds.isNotEmpty()) {
                    adEventLogDao.deleteByIds(badEntityIds)
                }
                if (events.isNotEmpty()) {
                    val success = sendEvents(events)
                    if (success) {
                        // Unparseable rows were already deleted above, so only the remaining batch
                        // ids are removed. After a failed send they stay for a later attempt.
                        val successfulEntityIds = batch.map(AdEventLogEntity::id) - badEntityIds.toSet()
                        adEventLogDao.deleteByIds(successfulEntityIds)
                    }
                }
            }
        } catch (e: Exception) {
            Log.w(TAG, "Error inserting ad event log", e)
            if (e.message?.contains("CursorWindowAllocationException") == true || 
                e.message?.contains("Cursor window allocation") == true) {
                runEmergencyCleanup()
            }
        }
    }
}
