/*
 * Holds a JSON object's key/value pairs in insertion order and cleans every value once, at
 * construction, through sanitize. Lookups, key listing, mapping and conversion to a JsonObject all
 * read that cleaned list. Equality compares the pairs position by position.
 */
package com.cynetia.rtbcore.json

class OrderedJsonMap(pairs: List<Pair<String, JsonValue>> = emptyList()) {
    /**
     * A pair whose value sanitizes to null is removed entirely, so count and keys can be smaller
     * than the input; for example, ("a", NaN double) and ("b", 1) leave only "b".
     */
    val pairs: List<Pair<String, JsonValue>> = pairs.mapNotNull { (k, v) ->
        sanitize(v)?.let { k to it }
    }

    fun isEmpty(): Boolean = pairs.isEmpty()
    /**
     * With duplicate keys, only the first occurrence is returned, though later ones stay in pairs
     * and keys.
     */
    operator fun get(key: String): JsonValue? = pairs.firstOrNull { it.first == key }?.second
    val count: Int get() = pairs.size
    val keys: List<String> get() = pairs.map { it.first }

    fun toJsonObject(): JsonValue = JsonValue.JsonObject(pairs)

    fun <T> map(transform: (Pair<String, JsonValue>) -> T): List<T> = pairs.map(transform)

    /**
     * Order matters: the same pairs in a different order are unequal, which is consistent with the
     * list-based hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OrderedJsonMap) return false
        if (pairs.size != other.pairs.size) return false
        for (i in pairs.indices) {
            if (pairs[i].first != other.pairs[i].first) return false
            if (pairs[i].second != other.pairs[i].second) return false
        }
        return true
    }

    override fun hashCode(): Int = pairs.hashCode()

    private companion object {
        // Drops non-finite doubles; an array holding one is dropped as a whole,
        // an object only loses the affected entry.
        fun sanitize(value: JsonValue): JsonValue? = when (value) {
            is JsonValue.JsonDouble -> if (value.value.isFinite()) value else null
            is JsonValue.JsonArray -> JsonValue.JsonArray(
                value.items.map { sanitize(it) ?: return null }
            )
            is JsonValue.JsonObject -> JsonValue.JsonObject(
                value.entries.mapNotNull { (k, v) -> sanitize(v)?.let { k to it } }
            )
            else -> value
        }
    }
}
