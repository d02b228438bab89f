/*
 * Two verification modes, fast and long, as plain constants without data.
 */
package com.quarilin.ads.quality.base.model

public enum class AdQualityVerificationMode {
    FAST_VERIFICATION,
    LONG_VERIFICATION
}
