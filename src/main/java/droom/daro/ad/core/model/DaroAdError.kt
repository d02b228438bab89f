package droom.daro.ad.core.model

/**
 * Why an RTB ad could not be loaded or shown. The ordinal is the error code the GMA custom event
 * reports, so the first four follow GMA's own codes (internal, invalid request, network, no fill).
 */
enum class DaroAdError {
    INTERNAL_ERROR,
    INVALID_RESPONSE,
    NETWORK_ERROR,
    NO_FILL,
    TIMEOUT,
    INVALID_MARKUP,
    PARSING_ERROR,
    NOT_SUPPORTED_AD_FORMAT,
    SDK_NOT_INITIALIZED,
    UNKNOWN,
}
