package droom.daro.ad.adapter

import androidx.annotation.Keep

import droom.daro.adapter.Zl.e

/**
 * Kept from shrinking because callers pass these constants through setCoppa.
 */
@e
@Keep
enum class DaroCoppaStatus {
    CHILD,
    NOT_CHILD,
}
