/*
 * Starts one ad load attempt on the main thread. It prepares the loader, logs a start event if the
 * loader's event logging is on, and then loads, all inside the same main-thread block.
 */
package droom.daro.mediation.sdk.lightpopup

import droom.daro.loader.DaroAdLoader
import droom.daro.mediation.sdk.event.BasicEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID

internal class AdLoadLauncher(
    private val loader: DaroAdLoader,
) {

    suspend fun run() {
        withContext(Dispatchers.Main) {
            loader.prepareAttempt()
            if (loader.sendEventLog) {
                // Each attempt gets a new random UUID and the current wall-clock time in
                // milliseconds, so every logged event has its own id.
                loader.logAdEvent(
                    BasicEvent(
                        loader.adUnit,
                        UUID.randomUUID().toString(),
                        loader.routedMediation,
                        System.currentTimeMillis(),
                    ),
                )
            }
            loader.loadAdOnceInternal()
        }
    }
}
