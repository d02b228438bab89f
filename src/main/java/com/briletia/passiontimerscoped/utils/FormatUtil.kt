/*
 * Formats millisecond durations as clock strings. formatTime gives hours:minutes:seconds.
 * formatShortTime gives hours:minutes from one hour upward and minutes:seconds below that. Each is
 * offered both as a Long extension and as a plain function with its own JVM name.
 */
package com.briletia.passiontimerscoped.utils

import java.util.concurrent.TimeUnit

object FormatUtil {
    private const val TIME_FORMAT = "%02d:%02d:%02d"
    private const val SHORT_TIME_FORMAT = "%02d:%02d"

    /**
     * Hours do not wrap at 24: 90_061_000 ms (25 h 1 min 1 s) gives 25:01:01.
     */
    fun Long.formatTime(): String {
        return String.format(
            TIME_FORMAT,
            TimeUnit.MILLISECONDS.toSeconds(this) / 3600,
            TimeUnit.MILLISECONDS.toSeconds(this) % 3600 / 60,
            TimeUnit.MILLISECONDS.toSeconds(this) % 60
        )
    }

    /**
     * Switches at 3_600_000 ms: 3_599_000 gives 59:59 and 3_600_000 gives 01:00, so the string
     * alone does not show which pair of units it holds.
     */
    fun Long.formatShortTime() : String{
        return if(TimeUnit.MILLISECONDS.toSeconds(this) >= 3600) {
            String.format(
                SHORT_TIME_FORMAT,
                TimeUnit.MILLISECONDS.toSeconds(this) / 3600,
                TimeUnit.MILLISECONDS.toSeconds(this) % 3600 / 60
            )
        }else{
            String.format(
                SHORT_TIME_FORMAT,
                TimeUnit.MILLISECONDS.toSeconds(this) % 3600 / 60,
                TimeUnit.MILLISECONDS.toSeconds(this) % 60
            )
        }
    }

    // The callers write FormatUtil.formatTime(ms) / formatShortTime(ms); on the JVM these would
    // clash with the extensions above, hence the other names.
    @JvmName("formatTimeOf")
    fun formatTime(millis: Long): String = millis.formatTime()

    @JvmName("formatShortTimeOf")
    fun formatShortTime(millis: Long): String = millis.formatShortTime()
}
