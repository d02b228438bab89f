/*
 * Immutable JSON tree read by the encoder; object entries form an ordered list of pairs, so keys
 * may repeat.
 */
package com.cynetia.rtbcore.json

/**
 * JSON tree values for the RTB core.
 */
sealed class JsonValue {
    object JsonNull : JsonValue()
    data class JsonBool(val value: Boolean) : JsonValue()
    data class JsonInt(val value: Long) : JsonValue() {
        constructor(value: Int) : this(value.toLong())
    }
    data class JsonDouble(val value: Double) : JsonValue()
    data class JsonString(val value: String) : JsonValue()
    data class JsonArray(val items: List<JsonValue>) : JsonValue()
    data class JsonObject(val entries: List<Pair<String, JsonValue>>) : JsonValue()

    /**
     * Returns the value of the first matching key, or null when the key is absent or the receiver
     * is not an object.
     */
    operator fun get(key: String): JsonValue? = (this as? JsonObject)?.entries?.firstOrNull { it.first == key }?.second
    fun isEmptyObject(): Boolean = this is JsonObject && entries.isEmpty()
}
