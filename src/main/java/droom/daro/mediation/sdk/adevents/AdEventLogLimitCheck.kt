/*
 * Reads the stored event log count once and picks a cleanup tier from it, logging the count along
 * the way.
 */
package droom.daro.mediation.sdk.adevents

import android.util.Log

internal class AdEventLogLimitCheck {

    suspend operator fun invoke() {
        val dao = RemoteAdEventLogger.adEventLogDao
        val initialCount = dao.getCount()

        Log.d("RemoteAdEventLogger", "Initial database count: $initialCount")

        // Both bounds are strict: 1001 rows triggers the initial cleanup, exactly 1000 falls to
        // the proactive cleanup, and 800 or fewer does nothing.
        if (initialCount > 1000) {
            Log.w("RemoteAdEventLogger", "Database too large ($initialCount records), performing initial cleanup")
            RemoteAdEventLogger.initialCleanup()
        } else if (initialCount > 800) {
            Log.i("RemoteAdEventLogger", "Database approaching limit ($initialCount records), performing cleanup")
            RemoteAdEventLogger.proactiveCleanup()
        }
    }
}
