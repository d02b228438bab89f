/*
 * Reasons an ad can fail to load or show, each tied to a fixed integer code.
 */
package droom.daro.core.model

import androidx.annotation.Keep

/**
 * Public error codes for ad load/show failures.
 */
@Keep
enum class DaroErrorCode(val code: Int) {
    /**
     * The -1 and -2 values match DaroAdLoadError's UNSPECIFIED and INIT_NOT_CALLED.
     */
    UNSPECIFIED(-1),
    NOT_INITIALIZED(-2),
    INITIALIZATION_FAILED(-3),
    /**
     * NO_FILL is the only positive code; all others are negative.
     */
    NO_FILL(204),

    AD_LOAD_FAILED(-5001),
    INVALID_AD_UNIT_IDENTIFIER(-5603),

    NETWORK_ERROR(-1000),
    NETWORK_TIMEOUT(-1001),
    NO_NETWORK(-1009),

    // Fullscreen
    FULLSCREEN_AD_ALREADY_SHOWING(-23),
    FULLSCREEN_AD_NOT_READY(-24),
    FULLSCREEN_AD_INVALID_VIEW_CONTROLLER(-25),
    FULLSCREEN_AD_ALREADY_LOADING(-26),
    FULLSCREEN_AD_LOAD_WHILE_SHOWING(-27),
}
