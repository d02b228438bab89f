/*
 * Carries the message explaining why an ad failed to show.
 */
package droom.daro.core.model

data class DaroAdDisplayFailError(val message: String)
