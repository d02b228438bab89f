/*
 * Checks the event log size once and trims it if needed. Above 1000 rows it runs emergency
 * cleanup, above 800 proactive cleanup, and otherwise nothing.
 */
package droom.daro.mediation.sdk.eventlog

import android.util.Log
import droom.daro.mediation.sdk.eventlog.AdEventLogger.TAG
import droom.daro.mediation.sdk.eventlog.AdEventLogger.adEventLogDao
import droom.daro.mediation.sdk.eventlog.AdEventLogger.runEmergencyCleanup
import droom.daro.mediation.sdk.eventlog.AdEventLogger.runProactiveCleanup

class CleanupContinuation {
    suspend fun run() {
        val initialCount = adEventLogDao.getCount()
        Log.d(TAG, "Initial database count: $initialCount")
        // These thresholds are strict, unlike the write path's >=. Exactly 1000 rows gets
        // proactive rather than emergency cleanup, and exactly 800 gets none.
        when {
            initialCount > 1000 -> {
                Log.w(TAG, "Database too large ($initialCount records), performing initial cleanup")
                runEmergencyCleanup()
            }
            initialCount > 800 -> {
                Log.i(TAG, "Database approaching limit ($initialCount records), performing cleanup")
                runProactiveCleanup()
            }
        }
    }
}
