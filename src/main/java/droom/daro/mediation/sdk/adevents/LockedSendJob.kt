/*
 * Sends stored ad event logs in batches of 20 while holding the logger's shared mutex on the IO
 * dispatcher. Rows that fail to decode are deleted, the remaining events are sent, and a
 * successful send deletes the batch. A failed send stops the loop, and a cursor-window error
 * triggers emergency cleanup.
 */
package droom.daro.mediation.sdk.adevents

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import android.util.Log

class LockedSendJob {
    /**
     * Locks RemoteAdEventLogger.mutex, so two runs never send from the table at once.
     */
    suspend fun execute() = RemoteAdEventLogger.mutex.withLock {
        withContext(Dispatchers.IO) {
            var hasMore = true
            var safetyCounter = 0
            // Upper bound on batches handled in one run before falling back to cleanup
            val maxIterations = 50

            try {
                val dao = RemoteAdEventLogger.adEventLogDao
                while (true) {
                    val entities = dao.getOldest(20)
                    if (entities.isEmpty()) {
                        safetyCounter++
                        break
                    }

                    // Rows whose JSON fails to decode come back as invalidIds and are deleted
                    // right away, so the next query does not fetch them again.
                    val (toSend, invalidIds) = RemoteAdEventLogger.splitPendingLogs(entities)
                    if (invalidIds.isNotEmpty()) {
                        dao.deleteByIds(invalidIds)
                    }
                    if (toSend.isNotEmpty()) {
                        val success = RemoteAdEventLogger.sendEvents(toSend)
                        if (success) {
                            val ids = entities.map { it.id } + invalidIds.toSet()
                            dao.deleteByIds(ids)
                        } else {
                            // After a failed send the batch stays stored and this run ends.
                            hasMore = false
                        }
                    }

                    safetyCounter++
                    if (!hasMore || safetyCounter >= maxIterations) {
                        break
                    }
                }
                // At 20 rows per batch, 50 batches is 1000 rows; hitting the cap means rows may
                // remain, so the table is trimmed.
                if (safetyCounter >= maxIterations) {
                    Log.w(RemoteAdEventLogger.TAG, "Too many pending logs, performing cleanup")
                    RemoteAdEventLogger.proactiveCleanup()
                }
            } catch (e: Exception) {
                Log.w(RemoteAdEventLogger.TAG, "Error sending pending logs", e)
                // The error is matched by its message text; errors without that text are only
                // logged.
                if (e.message?.contains("CursorWindowAllocationException") == true ||
                    e.message?.contains("Cursor window allocation") == true
                ) {
                    RemoteAdEventLogger.emergencyCleanup()
                }
            }
        }
    }
}
