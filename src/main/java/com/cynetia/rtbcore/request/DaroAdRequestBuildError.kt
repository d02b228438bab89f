/*
 * Reasons request building can fail, covering invalid input, privacy blocks and internal errors.
 */
package com.cynetia.rtbcore.request

enum class DaroAdRequestBuildError {
    INVALID_AD_UNIT_ID,
    MISSING_PLACEMENT_SPEC,
    INVALID_PLACEMENT_SPEC,
    INVALID_NATIVE_SPEC,
    INVALID_VIDEO_SPEC,
    INVALID_EXTRAS,
    PRIVACY_BLOCKED,
    INTERNAL_ERROR,
}
