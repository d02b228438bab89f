/*
 * Runs one ad load on the main thread. The loader prepares the attempt, logs an AdEvent with the
 * current time when sendEventLog is set, and then loads.
 */
package droom.daro.mediation.sdk.loading

import droom.daro.loader.DaroAdLoader
import droom.daro.mediation.sdk.event.AdEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID

class LoadAdAttempt(private val loader: DaroAdLoader) {
    suspend operator fun invoke() =
        withContext(Dispatchers.Main) {
            with(loader) {
                prepareAttempt()
                if (sendEventLog) {
                    // Each invocation makes a new random UUID request ID, so repeated attempts log
                    // separate events.
                    logAdEvent(
                        AdEvent(
                            adUnit = adUnit,
                            requestId = UUID.randomUUID().toString(),
                            mediation = routedMediation,
                            requestTime = System.currentTimeMillis(),
                        ),
                    )
                }
                loadAdOnceInternal()
            }
        }
}
