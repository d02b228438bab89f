/*
 * Walks a JsonValue tree recursively into a single StringBuilder and writes no whitespace. Strings
 * get JSON escaping, and doubles go through JsonDouble.format. Object keys are written exactly as
 * listed, so duplicate keys in a JsonObject appear twice in the output.
 */
package com.cynetia.rtbcore.json

/**
 * Compact JSON serializer for the request wire format; object entries keep their order.
 */
internal object JsonEncoder {

    fun encode(value: JsonValue): String {
        val out = StringBuilder(256)
        append(value, out)
        return out.toString()
    }

    private fun append(value: JsonValue, out: StringBuilder) {
        when (value) {
            is JsonValue.JsonObject -> {
                out.append('{')
                // The first flag puts commas only between entries, never before the first one or
                // after the last.
                var first = true
                value.entries.forEach { (key, child) ->
                    if (!first) out.append(',')
                    first = false
                    appendString(key, out)
                    out.append(':')
                    append(child, out)
                }
                out.append('}')
            }
            is JsonValue.JsonArray -> {
                out.append('[')
                var first = true
                value.items.forEach { child ->
                    if (!first) out.append(',')
                    first = false
                    append(child, out)
                }
                out.append(']')
            }
            is JsonValue.JsonString -> appendString(value.value, out)
            is JsonValue.JsonInt -> out.append(value.value.toString())
            is JsonValue.JsonDouble -> out.append(JsonDouble.format(value.value))
            is JsonValue.JsonBool -> out.append(if (value.value) "true" else "false")
            is JsonValue.JsonNull -> out.append("null")
        }
    }

    private fun appendString(s: String, out: StringBuilder) {
        out.append('"')
        for (ch in s) {
            when (ch) {
                '"' -> out.append("\\\"")
                '\\' -> out.append("\\\\")
                '\b' -> out.append("\\b")
                '\u000C' -> out.append("\\f")
                '\n' -> out.append("\\n")
                '\r' -> out.append("\\r")
                '\t' -> out.append("\\t")
                else -> {
                    if (ch.code < 0x20) {
                        out.append("\\u")
                        out.append(hex4(ch.code))
                    } else {
                        out.append(ch)
                    }
                }
            }
        }
        out.append('"')
    }

    private fun hex4(value: Int): String {
        val digits = "0123456789abcdef"
        val chars = CharArray(4) { '0' }
        var v = value
        // Fills four lowercase hex digits from the right, taking the low nibble on each pass, so
        // 0x1F gives "001f".
        for (i in 3 downTo 0) {
            chars[i] = digits[v and 0xF]
            v = v ushr 4
        }
        return String(chars)
    }
}
