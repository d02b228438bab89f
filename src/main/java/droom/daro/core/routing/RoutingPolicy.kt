/*
 * Splits traffic between mediation types by positive weights, with DaroM named as the default.
 */
package droom.daro.core.routing

import androidx.annotation.Keep
import droom.daro.core.model.DaroMediationType

@Keep
internal data class RoutingPolicy(
    val weights: Map<DaroMediationType, Double>,
) {
    companion object {
        @JvmField
        val DEFAULT_MEDIATION = DaroMediationType.DaroM
        /**
         * Drops unknown type strings and any weight that is NaN, infinite, zero or negative. If
         * two strings resolve to the same type, toMap keeps the later one.
         */
        fun fromServerWeights(weights: Map<String, Double>?): RoutingPolicy? {
            val validWeights = weights.orEmpty()
                .mapNotNull { (rawType, rawWeight) ->
                    val type = DaroMediationType.fromString(rawType) ?: return@mapNotNull null
                    if (!rawWeight.isFinite() || rawWeight <= 0.0) return@mapNotNull null
                    type to rawWeight
                }
                .toMap()
            // Returns null rather than an empty policy for null or fully invalid input, so callers
            // can fall back.
            if (validWeights.isEmpty()) return null
            return RoutingPolicy(validWeights)
        }
    }
}
