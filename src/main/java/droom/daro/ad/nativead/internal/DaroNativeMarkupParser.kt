/*
 * Turns raw native ad markup into a DaroParsedNativeMarkup holding the decoded "native" object and
 * the JSON text that was actually parsed. parse unwraps a JSON string literal, passes the result
 * to recoverIfMalformed, then requires an object root with an object "native" field. recoverJson
 * only appends closers, and it is tried only after a first parse fails.
 */
package droom.daro.ad.nativead.internal

import droom.daro.ad.network.model.DaroAdResponse
import java.util.ArrayDeque
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * Parses native markup. Markup that arrives as a JSON string is unwrapped first, and markup
 * that fails to parse is retried once with its unbalanced brackets closed.
 */
internal object DaroNativeMarkupParser {
    /**
     * Lenient mode accepts unquoted keys and strings, and coerceInputValues replaces nulls and
     * unknown enum values with property defaults where those exist.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
        isLenient = true
    }

    fun parse(rawMarkup: String): DaroParsedNativeMarkup {
        val cleaned = rawMarkup.trim()
        // Unwrapping happens only when the markup parses to a string primitive whose trimmed
        // content starts with { or [, so a quoted string containing {"native":{}} yields
        // {"native":{}}. Anything else, including a failed parse, keeps the trimmed input.
        val unwrappedMarkup = json.runCatching { json.parseToJsonElement(cleaned) }
            .getOrNull()
            ?.let { element ->
                (element as? JsonPrimitive)
                    ?.contentOrNull
                    ?.trim()
                    ?.takeIf { it.startsWith("{") || it.startsWith("[") }
            }
            ?: cleaned

        val normalizedMarkup = recoverIfMalformed(unwrappedMarkup)
        val jsonRoot = json.parseToJsonElement(normalizedMarkup) as? JsonObject
            ?: throw IllegalArgumentException("Native markup root must be an object")
        val nativePayload = jsonRoot["native"] as? JsonObject
            ?: throw IllegalArgumentException("Native markup native payload must be an object")

        return DaroParsedNativeMarkup(
            markup = json.decodeFromJsonElement(
                deserializer = DaroAdResponse.NativeAdMarkup.serializer(),
                element = nativePayload,
            ),
            normalizedMarkup = normalizedMarkup,
        )
    }

    private fun recoverIfMalformed(rawJson: String): String {
        val primaryAttempt = runCatching { json.parseToJsonElement(rawJson) }
        // Well-formed input is returned unchanged. Otherwise the original error is rethrown when
        // no recovery exists or when the recovered text still fails, with the second error
        // attached as suppressed.
        val primaryError = primaryAttempt.exceptionOrNull() ?: return rawJson

        val recoveredJson = recoverJson(rawJson) ?: throw primaryError
        runCatching { json.parseToJsonElement(recoveredJson) }
            .onFailure { secondaryError ->
                primaryError.addSuppressed(secondaryError)
                throw primaryError
            }
        return recoveredJson
    }

    // Appends the closing brackets missing from truncated JSON; returns null when the brackets
    // are mismatched, a string is left open, or nothing is missing.
    private fun recoverJson(rawJson: String): String? {
        if (rawJson.isEmpty()) {
            return null
        }
        // Stack of expected closers; quotes and escapes are tracked so that brackets inside
        // strings are ignored. For {"a":[1,"]" the stack ends as } then ], and popping from the
        // end appends "]}" to give {"a":[1,"]"]}.
        val pendingClosers = ArrayDeque<Char>()
        var inString = false
        var escaped = false
        for (ch in rawJson) {
            if (inString) {
                if (escaped) {
                    escaped = false
                } else if (ch == '\\') {
                    escaped = true
                } else if (ch == '"') {
                    inString = false
                }
            } else {
                when (ch) {
                    '"' -> inString = true
                    '[' -> pendingClosers.addLast(']')
                    ']' -> if (pendingClosers.pollLast() != ']') return null
                    '{' -> pendingClosers.addLast('}')
                    '}' -> if (pendingClosers.pollLast() != '}') return null
                }
            }
        }
        if (inString || pendingClosers.isEmpty()) {
            return null
        }
        val builder = StringBuilder(rawJson.length + pendingClosers.size)
        builder.append(rawJson)
        while (!pendingClosers.isEmpty()) {
            builder.append(pendingClosers.removeLast())
        }
        return builder.toString()
    }
}
