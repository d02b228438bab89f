package com.cynetia.rtbcore.request

import com.cynetia.rtbcore.json.JsonValue
import com.cynetia.rtbcore.json.OrderedJsonMap

/**
 * Ordered bag of request extras. Built only through the companion factories, which copy the
 * input and keep only scalar values or lists of scalars.
 */
class DaroRequestExtras private constructor(
    val values: OrderedJsonMap,
) {

    /**
     * Equality is by entries alone, so two extras built from the same pairs in the same order are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DaroRequestExtras) return false
        return values == other.values
    }

    override fun hashCode(): Int = values.hashCode()

    companion object {

        /** The absent-extras value: extras with no entries. */
        val empty: DaroRequestExtras = DaroRequestExtras(OrderedJsonMap())

        /**
         * Build extras from a map. Values must be scalar `String`/`Boolean`/numeric or a `List<scalar>`;
         * anything else (nested map, null value, …) is dropped so the wire form never carries nested containers.
         */
        fun from(source: Map<String, Any?>): DaroRequestExtras =
            fromOrderedPairs(source.map { (k, v) -> k to v })

        /**
         * Build extras from an ordered list, preserving authored key order (no sort). Same scalar
         * coercion as [from].
         */
        fun fromOrdered(pairs: List<Pair<String, Any?>>): DaroRequestExtras =
            fromOrderedPairs(pairs)

        private fun fromOrderedPairs(pairs: List<Pair<String, Any?>>): DaroRequestExtras {
            val entries = ArrayList<Pair<String, JsonValue>>(pairs.size)
            for (p in pairs) {
                // Values that can't be coerced (null, nested maps, NaN or infinite numbers, lists
                // with any non-scalar) drop the whole entry rather than failing the build.
                val coerced = coerceScalarOrList(p.second) ?: continue
                entries.add(p.first to coerced)
            }
            return DaroRequestExtras(OrderedJsonMap(entries))
        }

        /** A scalar, a list of scalars, or null when the value cannot be kept. */
        private fun coerceScalarOrList(raw: Any?): JsonValue? {
            if (raw == null) return null
            // Scalars are tried first, so a String is kept as a string and never treated as a
            // container.
            coerceScalar(raw)?.let { return it }
            if (raw is List<*>) {
                val items = ArrayList<JsonValue>(raw.size)
                // One non-scalar element rejects the entire list, so a mixed list is dropped
                // rather than partly kept.
                for (e in raw) items.add(coerceScalar(e) ?: return null)
                return JsonValue.JsonArray(items)
            }
            return null
        }

        // Every integer width widens to Long. For example, Byte 7 and Int 7 both become
        // JsonInt(7). NaN and infinities yield null because JSON cannot represent them.
        private fun coerceScalar(raw: Any?): JsonValue? = when (raw) {
            is String -> JsonValue.JsonString(raw)
            is Boolean -> JsonValue.JsonBool(raw)
            is Byte -> JsonValue.JsonInt(raw.toLong())
            is Short -> JsonValue.JsonInt(raw.toLong())
            is Int -> JsonValue.JsonInt(raw.toLong())
            is Long -> JsonValue.JsonInt(raw)
            is Float -> if (raw.isNaN() || raw.isInfinite()) null else JsonValue.JsonDouble(raw.toDouble())
            is Double -> if (raw.isNaN() || raw.isInfinite()) null else JsonValue.JsonDouble(raw)
            else -> null
        }
    }
}
