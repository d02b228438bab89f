package droom.daro.ad.adapter

import androidx.annotation.Keep

import droom.daro.adapter.Zl.e

/**
 * Kept from shrinking because callers pass these constants through the public API.
 */
@e
@Keep
enum class DaroConsentStatus {
    AGREE,
    DISAGREE,
}
