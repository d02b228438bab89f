/*
 * Routes adapter log messages to DaroLogger under one tag and masks identifiers before they are
 * logged.
 */
package droom.daro.ad.adapter

import droom.daro.ad.debug.DaroLogger

internal object DaroRtbAdapterLog {

    private const val TAG = "DaroRtbAdapter"
    private const val VISIBLE_PREFIX_LENGTH = 6
    private const val REDACTED_SUFFIX = "...[redacted]"

    fun debug(message: String) {
        DaroLogger.debug(TAG, message)
    }

    fun error(message: String) {
        DaroLogger.error(TAG, message)
    }

    // Keeps only a short prefix of the value visible in logs.
    fun mask(value: String): String {
        // Blank values pass through; up to six characters are fully hidden; longer ones keep six,
        // e.g. "abcdefgh" becomes "abcdef...[redacted]".
        if (value.isBlank()) {
            return value
        }
        if (value.length <= 6) {
            return "[redacted]"
        }
        return value.take(VISIBLE_PREFIX_LENGTH) + REDACTED_SUFFIX
    }
}
