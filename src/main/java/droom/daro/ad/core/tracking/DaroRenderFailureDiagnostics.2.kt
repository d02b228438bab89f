package droom.daro.ad.core.tracking

import kotlinx.serialization.json.Json
import java.net.URI

internal val errorCodes = setOf(
    "network_timeout", "http_error", "invalid_vast", "no_supported_media",
    "media_too_large", "invalid_media_response", "player_error", "preparation_timeout", "unknown",
)

internal val diagnosticStages = setOf(
    "vast_wrapper", "vast_parse", "media_head", "media_download", "player_prepare", "unknown",
)

/**
 * Defaults are always written and null fields omitted, so optional diagnostics disappear from the
 * payload instead of appearing as null.
 */
internal val jsonConfig = Json {
    encodeDefaults = true
    explicitNulls = false
}

// Matches absolute URLs so that only their host is kept in sanitized messages.
private val urlPattern = Regex("""(?i)[a-z][a-z0-9+.-]*:(?://|/)[^\s<>"']+""")

/**
 * Order matters: the length cap runs first so later passes see at most 8192 characters, and
 * unpaired surrogates are replaced before text is cut at the first '<' and stack-trace lines ("at
 * ", "Caused by:") are dropped.
 */
internal fun sanitizeMessage(message: String): String {
    val bounded = message.take(MESSAGE_MAX_CHARACTERS)
    return bounded.scrubInvalidUtf16()
        .substringBefore('<')
        .lineSequence()
        .filterNot { line -> line.trim().startsWith("at ") || line.trim().startsWith("Caused by:") }
        .joinToString(" ")
        .replace(urlPattern) { match ->
            val host = try {
                // A URL that URI cannot parse, or one with no host, becomes "[url]" instead of
                // leaking its path or query.
                URI(match.value).host
            } catch (e: Exception) {
                null
            }
            host ?: "[url]"
        }
        .map { character -> if (character.isISOControl()) ' ' else character }
        .joinToString("")
}

/**
 * Replaces every lone high or low surrogate with U+FFFD so the result always encodes to valid
 * UTF-8; valid pairs are kept together.
 */
private fun String.scrubInvalidUtf16(): String {
    val output = StringBuilder()
    var index = 0
    while (index < length) {
        val current = this[index]
        when {
            current.isHighSurrogate() -> {
                if (index + 1 < length && this[index + 1].isLowSurrogate()) {
                    output.append(current)
                    output.append(this[index + 1])
                    index += 2
                } else {
                    output.append('\uFFFD')
                    index++
                }
            }

            current.isLowSurrogate() -> {
                output.append('\uFFFD')
                index++
            }

            else -> {
                output.append(current)
                index++
            }
        }
    }
    return output.toString()
}

/**
 * Cuts only at code point boundaries, so a surrogate pair is never split; e.g. "aé😀" with maxBytes
 * 4 keeps "aé" (1+2 bytes, the emoji would need 4 more). A maxBytes of zero or less returns "".
 */
internal fun truncateUtf8(value: String, maxBytes: Int): String {
    var utf8Bytes = 0
    var end = 0
    while (end < value.length) {
        val codePoint = value.codePointAt(end)
        val encodedBytes = when {
            codePoint <= 0x7F -> 1
            codePoint <= 0x7FF -> 2
            codePoint <= 0xFFFF -> 3
            else -> 4
        }
        if (utf8Bytes + encodedBytes > maxBytes) {
            break
        }
        utf8Bytes += encodedBytes
        end += Character.charCount(codePoint)
    }
    return value.substring(0, end)
}

private const val MESSAGE_MAX_CHARACTERS = 8192
