/*
 * Drains stored ad event logs in batches of 20 while holding AdEventLogger.cleanupMutex, so only
 * one drain runs at a time. Each batch is decoded, rows that fail to decode are deleted, and the
 * rest go to sendEvents and are deleted only when it reports success. The loop stops on an empty
 * batch, a failed send, an exception or after 50 passes. Reaching the cap triggers a proactive
 * trim, and a cursor-window error triggers emergency cleanup.
 */
package droom.daro.mediation.sdk.eventlog

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal object PendingLogLauncher {

    suspend fun launch() {
        AdEventLogger.cleanupMutex.withLock {
            withContext(Dispatchers.IO) {
                // Caps the drain at 50 passes of up to 20 rows, at most 1000 rows per call.
                val maxPendingLogs = 50
                var sentCount = 0

                while (true) {
                    try {
                        val dao = AdEventLogger.adEventLogDao
                        val pendingLogs = dao.getOldest(20)

                        var shouldContinue = true

                        if (pendingLogs.isNotEmpty()) {
                            val (events, corruptIds) = AdEventLogger.parseEntities(pendingLogs)

                            if (corruptIds.isNotEmpty()) {
                                dao.deleteByIds(corruptIds)
                            }

                            if (events.isNotEmpty()) {
                                val success = AdEventLogger.sendEvents(events)
                                if (success) {
                                    // Deletes only rows that decoded, since corrupt ids were
                                    // removed above; with ids 1 to 20 and 3 corrupt, 17 are
                                    // deleted.
                                    val idsToDelete = pendingLogs.map { it.id } - corruptIds.toSet()
                                    dao.deleteByIds(idsToDelete)
                                } else {
                                    shouldContinue = false
                                }
                            }
                        }

                        // Counts every pass, including an empty one, so reaching 50 triggers the
                        // trim even if that pass found no rows.
                        sentCount++
                        if (pendingLogs.isNotEmpty() && shouldContinue && sentCount < maxPendingLogs) {
                            continue
                        }

                        if (sentCount >= maxPendingLogs) {
                            Log.w(AdEventLogger.TAG, "Too many pending logs, performing cleanup")
                            AdEventLogger.runProactiveCleanup()
                        }
                        break

                    } catch (e: Exception) {
                        Log.w(AdEventLogger.TAG, "Error sending pending logs", e)
                        val exceptionMessage = e.message
                        // The error is recognized only by text in the exception message; a null
                        // message counts as not a cursor-window error.
                        val isCursorWindowError = exceptionMessage?.let { msg ->
                            msg.contains("CursorWindowAllocationException") ||
                                    msg.contains("Cursor window allocation")
                        } ?: false

                        if (isCursorWindowError) {
                            AdEventLogger.runEmergencyCleanup()
                        }
                        break
                    }
                }
            }
        }
    }
}
