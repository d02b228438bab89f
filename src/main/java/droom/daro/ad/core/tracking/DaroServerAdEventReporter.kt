/*
 * Sends ad events to the server: each report is stamped with the current time, then handed to a
 * coroutine on the given scope, so report itself does not wait for the network. Failures are only
 * logged at debug level.
 */
package droom.daro.ad.core.tracking

import android.content.Context
import droom.daro.ad.debug.DaroLogger
import droom.daro.ad.repository.DaroRemoteRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal class DaroServerAdEventReporter(
    context: Context,
    private val repository: DaroRemoteRepository,
    private val clockMillis: () -> Long = { System.currentTimeMillis() },
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default),
) : DaroAdEventReporting {

    // Keeping the application context avoids holding a short-lived context such as an activity.
    private val appContext = context.applicationContext

    override fun report(event: DaroAdEvent, context: DaroAdEventContext) {
        val occurredAt = clockMillis()
        // The time is read before launching, so it marks when report was called; a new formatter
        // each call avoids sharing SimpleDateFormat, which is not thread-safe.
        val occurredAtIso = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date(occurredAt))
        scope.launch {
            reportEvent(repository, appContext, event, context, occurredAtIso)
                .onFailure { error ->
                    DaroLogger.debug(
                        TAG,
                        "[report] Daro ${event.eventName} event failed for ${context.adUnitId}: ${error.message}",
                    )
                }
        }
    }

    private companion object {
        const val TAG = "DaroAdEvent"
    }
}
