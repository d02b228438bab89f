/*
 * Lists four ad formats as plain constants without any stored values.
 */
package com.quarilin.ads.quality.base.model.configuration

public enum class AdQualityVerifierAdType {
    BANNER,
    INTERSTITIAL,
    REWARDED,
    NATIVE
}
