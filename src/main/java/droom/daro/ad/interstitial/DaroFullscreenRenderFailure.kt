/*
 * Carries a classified render failure: its phase, mapped error and message.
 */
package droom.daro.ad.interstitial

import droom.daro.ad.core.model.DaroAdError

internal data class DaroFullscreenRenderFailure(
    val phase: DaroFullscreenRenderFailurePhase,
    val error: DaroAdError,
    val message: String
)
