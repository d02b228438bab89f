/*
 * Turns a render failure into a size-bounded JSON diagnostic record. `from` reads an exception and
 * its cause into the data class, taking reason, stage and codes from a DaroRenderException when
 * one is given. `serialize` checks reason and stage against the allowed sets, sanitizes and
 * UTF-8-truncates the text fields, and shrinks the message until the JSON fits 2048 bytes. If that
 * fails, it falls back to a minimal record. The sanitizing and truncating helpers below are shared
 * by these steps.
 */
package droom.daro.ad.core.tracking

import java.net.SocketTimeoutException
import java.net.URI
import kotlinx.serialization.json.Json
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import org.prebid.mobile.daro.DaroRenderException

@Serializable
data class DaroRenderFailureDiagnostics(
    val reason: String = "unknown",
    val stage: String = "unknown",
    @SerialName("elapsed_ms") val elapsedMs: Long? = null,
    @SerialName("error_type") val errorType: String? = null,
    @SerialName("error_domain") val errorDomain: String? = null,
    @SerialName("error_code") val errorCode: Int? = null,
    @SerialName("http_status") val httpStatus: Int? = null,
    @SerialName("error_message") val errorMessage: String? = null,
    @SerialName("error_message_truncated") val errorMessageTruncated: Boolean? = null,
    @Transient
    val sourceMessageTruncated: Boolean = false,
) {
    fun serialize(): String {
        val rawMessage = errorMessage?.let(::sanitizeMessage)
        // Capping at 512 UTF-8 bytes here lets the later comparison with rawMessage detect whether
        // this cut happened.
        var message = rawMessage?.let { truncateUtf8(it, 512) }
        val normalized = copy(
            reason = reason.takeIf(errorCodes::contains) ?: "unknown",
            stage = stage.takeIf(diagnosticStages::contains) ?: "unknown",
            errorType = errorType?.let { truncateUtf8(sanitizeMessage(it), 128) },
            errorDomain = errorDomain?.let { truncateUtf8(sanitizeMessage(it), 128) },
            errorMessage = message,
            errorMessageTruncated = true.takeIf {
                // takeIf yields null rather than false when nothing was cut, and jsonConfig then
                // omits the field.
                message != rawMessage || sourceMessageTruncated || (errorMessage?.length ?: 0) > 8192
            },
        )
        return try {
            var encoded = jsonConfig.encodeToString(serializer(), normalized)
            var current = normalized
            // Halve the message until the encoded payload fits.
            while (encoded.toByteArray().size > 2048 && !message.isNullOrEmpty()) {
                // Example: a 512-byte message becomes 256, then 128 bytes; a 1-byte message halves
                // to 0, leaving an empty string that ends the loop.
                val size = message.toByteArray().size / 2
                message = truncateUtf8(message, size)
                current = current.copy(errorMessage = message, errorMessageTruncated = true)
                encoded = jsonConfig.encodeToString(serializer(), current)
            }
            // The loop can also stop with an empty message while the payload is still over 2048
            // bytes, so the size is checked again here.
            if (encoded.toByteArray().size <= 2048) encoded else serializeFallback()
        } catch (e: Exception) {
            serializeFallback()
        }
    }

    /**
     * Keeps only the allowed reason, the allowed stage and errorCode; elapsed time, HTTP status
     * and all text fields are dropped.
     */
    fun serializeFallback(): String = jsonConfig.encodeToString(
        serializer(),
        DaroRenderFailureDiagnostics(
            reason = reason.takeIf(errorCodes::contains) ?: "unknown",
            stage = stage.takeIf(diagnosticStages::contains) ?: "unknown",
            errorCode = errorCode,
        ),
    )

    companion object {
        fun from(error: Exception?, elapsedMs: Long?): DaroRenderFailureDiagnostics {
            val daroError = error as? DaroRenderException
            val cause = error?.cause
            // The cause message is skipped when it equals the error message; otherwise both are
            // joined, e.g. "read failed; caused by: reset".
            val sourceMessages = listOfNotNull(
                error?.message?.take(8192),
                cause?.message?.take(8192)
                    ?.takeIf { it != error?.message },
            )
            return DaroRenderFailureDiagnostics(
                reason = daroError?.reason ?: if (error is SocketTimeoutException) "network_timeout" else "unknown",
                stage = daroError?.stage ?: "unknown",
                elapsedMs = elapsedMs,
                errorType = (cause ?: error)?.javaClass?.simpleName,
                errorDomain = daroError?.errorDomain,
                errorCode = daroError?.errorCode,
                httpStatus = daroError?.httpStatus,
                errorMessage = sourceMessages.joinToString("; caused by: ").takeIf(String::isNotEmpty),
                sourceMessageTruncated = (error?.message?.length ?: 0) > 8192 ||
                    (cause?.message?.length ?: 0) > 8192,
            )
        }
    }
}

internal val errorCodes = setOf(
    "network_timeout", "http_error", "invalid_vast", "no_supported_media",
    "media_too_large", "invalid_media_response", "player_error", "preparation_timeout", "unknown",
)

internal val diagnosticStages = setOf(
    "vast_wrapper", "vast_parse", "media_head", "media_download", "player_prepare", "unknown",
)

/**
 * encodeDefaults writes fields left at their defaults, such as reason "unknown", while
 * explicitNulls = false omits null fields.
 */
internal val jsonConfig = Json {
    encodeDefaults = true
    explicitNulls = false
}

// Matches absolute URLs so that only their host is kept in sanitized messages.
private val urlPattern = Regex("""(?i)[a-z][a-z0-9+.-]*:(?://|/)[^\s<>"']+""")

/**
 * Steps run in order: bound the length, repair surrogates, drop everything from the first '<',
 * drop stack-trace lines, join lines with spaces, reduce URLs to their host, then replace control
 * characters with spaces.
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
                // The URI constructor throws on malformed text, and host can be null for forms
                // such as "file:/x"; both cases become "[url]".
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
 * Unpaired surrogates become U+FFFD, so that later UTF-8 byte counting and encoding treat every
 * character as a valid code point.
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

internal fun truncateUtf8(value: String, maxBytes: Int): String {
    var utf8Bytes = 0
    var end = 0
    while (end < value.length) {
        val codePoint = value.codePointAt(end)
        // Example: "aé€😀" costs 1+2+3+4 = 10 bytes, so maxBytes 6 returns "aé€". A maxBytes of
        // zero or less returns "".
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
        // charCount is 2 for supplementary code points, so a surrogate pair is never split.
        end += Character.charCount(codePoint)
    }
    return value.substring(0, end)
}

private const val MESSAGE_MAX_CHARACTERS = 8192
