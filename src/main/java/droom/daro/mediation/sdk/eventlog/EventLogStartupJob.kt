/*
 * Trims the event log first, then launches pending-log handling in a new main scope without
 * waiting for it.
 */
package droom.daro.mediation.sdk.eventlog

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class EventLogStartupJob {
    suspend fun run() {
        AdEventLogger.runEmergencyCleanup()
        MainScope().launch {
            PendingLogLauncher().run()
        }
    }
}
