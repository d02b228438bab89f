/*
 * Resolves a user-agent string once per instance and caches it. The injected collector gets the
 * application context; if it throws, returns empty or contains "UNAVAILABLE", a Mozilla-style
 * string is built from the OS version, manufacturer and model instead. The result has
 * non-printable characters replaced by '?', is trimmed and then stored. Because get is
 * synchronized, concurrent first calls cannot both run the collector.
 */
package droom.daro.ad.util

import android.content.Context
import android.os.Build

class DaroUserAgent(
    private val collector: (Context) -> String = collectUserAgent,
    private val osVersion: String = Build.VERSION.RELEASE,
    private val manufacturer: String = Build.MANUFACTURER,
    private val model: String = Build.MODEL,
) {
    /**
     * Null until a get completes; from then on that value is returned as is, so the collector is
     * not called again.
     */
    private var cachedUserAgent: String? = null

    @Synchronized
    fun get(context: Context): String {
        cachedUserAgent?.let { return it }

        val resolved =
            try {
                collector(context.applicationContext)
            } catch (_: Exception) {
                ""
            }
        val fallback =
            if (resolved.isEmpty() || resolved.contains("UNAVAILABLE")) {
                val deviceName =
                    if (model.startsWith(manufacturer)) {
                        model.replaceFirstChar { it.uppercaseChar() }
                    } else {
                        "${manufacturer.replaceFirstChar { it.uppercaseChar() }} $model"
                    }
                "Mozilla/5.0 (Linux; U; Android $osVersion; $deviceName)"
            } else {
                resolved
            }

        // Only printable ASCII is kept; everything else becomes '?'
        return fallback
            .map { ch -> if (ch.code in 0x20..0x7e) ch else '?' }
            .joinToString("")
            .trim()
            .also { cachedUserAgent = it }
    }

    companion object {
        private val defaultInstance = DaroUserAgent()

        val shared: DaroUserAgent
            get() = defaultInstance
    }
}
