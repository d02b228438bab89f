/*
 * Defines the name, schema version and format of video ad progress events, plus helpers that build
 * their parts. progressStatus filters raw player event names down to five milestones.
 * eventProperties wraps a status in a JSON object string, and clientEventTimestamp formats a time
 * as a UTC millisecond string. The helpers share no state and can be called in any order.
 */
package droom.daro.ad.network

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

object DaroVideoProgressEventContract {
    const val EVENT_NAME = "video_ad_impression_progress"
    const val SCHEMA_VERSION = "v1"
    const val AD_FORMAT = "video"

    /**
     * Names match exactly and case-sensitively.
     */
    val progressStatuses =
        setOf(
            "start",
            "firstQuartile",
            "midpoint",
            "thirdQuartile",
            "complete",
        )

    /**
     * For example, "midpoint" returns "midpoint", while "pause" or "Midpoint" returns null.
     */
    fun progressStatus(eventName: String): String? = eventName.takeIf { it in progressStatuses }

    /**
     * Produces a one-key JSON string: "midpoint" gives {"progress_status":"midpoint"}. The
     * argument is not checked against progressStatuses.
     */
    fun eventProperties(progressStatus: String): String =
        buildJsonObject {
            put("progress_status", progressStatus)
        }.toString()

    /**
     * Formats [timestampMillis] as an ISO-8601 UTC string in millisecond precision:
     * `yyyy-MM-dd'T'HH:mm:ss.SSS'Z'`.
     *
     * Defaults to [System.currentTimeMillis].
     */
    fun clientEventTimestamp(timestampMillis: Long = System.currentTimeMillis()): String =
        SimpleDateFormat(CLIENT_EVENT_TS_PATTERN, Locale.US).apply {
            // The pattern writes a literal Z, so the zone must be UTC or local time would be
            // mislabeled. A new formatter is built per call, so no SimpleDateFormat, which is not
            // thread-safe, is shared between callers.
            timeZone = TimeZone.getTimeZone("UTC")
        }.format(Date(timestampMillis))

    private const val CLIENT_EVENT_TS_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
}
