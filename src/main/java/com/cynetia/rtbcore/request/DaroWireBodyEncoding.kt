package com.cynetia.rtbcore.request

/**
 * Internal wire body shapes.
 */
internal enum class DaroWireBodyEncoding {
    /**
     * Each value names a body shape; the envelope carries one alongside its body.
     */
    DARO_COMPAT_JSON,
    CANONICAL_OPEN_RTB_JSON,
    DARO_TRANSPORT_OVERLAY_JSON,
}
