package com.cynetia.rtbcore.request

/** Explicit size-unit tag so Pixel and DP values are never transposed. */
enum class DaroSizeUnit {
    /**
     * Each unit is a separate tag, so a value's unit must be converted explicitly, never assumed.
     */
    PIXEL,
    DENSITY_INDEPENDENT,
    POINT,
}
