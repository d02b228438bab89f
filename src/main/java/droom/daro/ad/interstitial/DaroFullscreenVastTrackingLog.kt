/*
 * Formats a VAST tracking event as one line, sends it to the debug logger under the
 * DaroVastTracking tag and then passes it to the optional listener.
 */
package droom.daro.ad.interstitial

import droom.daro.ad.debug.DaroLogger
import org.prebid.mobile.daro.DaroPrebidTrackingEvent

internal object DaroFullscreenVastTrackingLog {
    /**
     * Volatile so a listener set on one thread is seen by logging threads; log reads it once per
     * call through the safe call.
     */
    @Volatile
    internal var listener: ((String) -> Unit)? = null

    fun log(
        format: String,
        event: DaroPrebidTrackingEvent,
    ) {
        val message = message(format, event)
        DaroLogger.debug("DaroVastTracking", message)
        listener?.invoke(message)
    }

    fun message(
        format: String,
        event: DaroPrebidTrackingEvent,
    ): String =
        "vast_tracking " +
            "format=$format " +
            "source=${event.source} " +
            "event=${event.name} " +
            "urlCount=${event.urlCount}"

    fun setListenerForTest(listener: ((String) -> Unit)?) {
        this.listener = listener
    }
}
