package droom.daro.mediation.sdk.adevents

import android.util.Log
import droom.daro.core.data.database.AdEventLogEntity
import droom.daro.core.data.network.model.AdEventDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString

/**
 * Saves one ad event to the local log table, then sends and deletes the oldest batch once at least
 * 20 rows are waiting.
 */
internal class AdEventLogSaver(
    private val dto: AdEventDto
) : suspend (CoroutineScope) -> Unit {

    /**
     * All steps run under the shared logger mutex, so count checks, inserts and batch deletes from
     * concurrent saves do not interleave.
     */
    override suspend operator fun invoke(scope: CoroutineScope): Unit = RemoteAdEventLogger.mutex.withLock {
        withContext(Dispatchers.IO) {
            try {
                val dao = RemoteAdEventLogger.adEventLogDao

                // 데이터베이스 용량 확인 및 정리
                val currentCount = dao.getCount()
                // The count is read before the insert, so cleanup runs when the table already
                // holds 1000 or more rows.
                if (currentCount >= 1000) {
                    RemoteAdEventLogger.emergencyCleanup()
                }

                // Convert dto to entity and save to database
                val jsonData = RemoteAdEventLogger.json.encodeToString(dto)
                val entity = AdEventLogEntity(
                    eventJson = jsonData
                )

                dao.insert(entity)

                // 삽입 후에도 용량 체크하여 예방적 정리
                if (currentCount + 1 >= 800) {
                    RemoteAdEventLogger.proactiveCleanup()
                }

                // Check if we should attempt to send logs
                val oldestLogs = dao.getOldest(20)
                // Fewer than 20 rows means no send; they stay until a later save fills the batch.
                if (oldestLogs.size >= 20) {
                    // Split logs into ones to send and ones to delete
                    val (logsToSend, idsToDelete) = RemoteAdEventLogger.splitPendingLogs(oldestLogs)

                    // Delete filtered-out logs first
                    if (idsToDelete.isNotEmpty()) {
                        dao.deleteByIds(idsToDelete)
                    }

                    // Only send if there are valid logs remaining
                    if (logsToSend.isNotEmpty()) {
                        if (RemoteAdEventLogger.sendEvents(logsToSend)) {
                            // Delete successfully sent logs from database
                            val sentIds = oldestLogs.map { it.id }
                            // Only rows that were sent are removed; ids already deleted as
                            // filtered-out are excluded. On a failed send the rows stay for a
                            // retry.
                            dao.deleteByIds(sentIds - idsToDelete.toSet())
                        }
                    }
                }
            } catch (e: Exception) {
                // 데이터베이스 오류가 발생해도 앱 크래시를 방지
                Log.w("RemoteAdEventLogger", "Error inserting ad event log", e)

                // CursorWindowAllocationException 발생 시 긴급 정리
                if (e.message?.contains("CursorWindowAllocationException") == true ||
                    e.message?.contains("Cursor window allocation") == true) {
                    RemoteAdEventLogger.emergencyCleanup()
                }
            }
        }
    }
}
