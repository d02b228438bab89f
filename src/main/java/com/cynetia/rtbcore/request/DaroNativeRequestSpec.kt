package com.cynetia.rtbcore.request

/**
 * Native placement spec, declared by the caller for the request.
 *
 * @property version native version string, [SUPPORTED_VERSION] by default.
 * @property context OpenRTB `context` enum value, or null.
 * @property plcmttype OpenRTB `plcmttype` enum value, or null.
 * @property assets caller-declared asset slots.
 */
data class DaroNativeRequestSpec(
    val version: String = SUPPORTED_VERSION,
    val context: Int? = null,
    val plcmttype: Int? = null,
    val assets: List<DaroNativeAssetSpec>,
) {
    /**
     * Callers can compare a spec's version against this constant. The default means a spec built
     * without a version always carries it.
     */
    companion object {
        /** The supported native version. */
        const val SUPPORTED_VERSION: String = "1.2"
    }
}
