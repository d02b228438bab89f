/*
 * Each write goes through AdEventLogWriteJob on the IO dispatcher while holding the shared
 * cleanupMutex, so concurrent SendEventTask runs execute one at a time.
 */
package droom.daro.mediation.sdk.eventlog

import droom.daro.core.data.network.model.AdEventDto
import droom.daro.mediation.sdk.eventlog.AdEventLogger.cleanupMutex
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class SendEventTask(private val dto: AdEventDto) {
    suspend fun run() {
        cleanupMutex.withLock {
            return withContext(Dispatchers.IO) {
                AdEventLogWriteJob(dto).run()
            }
        }
    }
}
