/*
 * Maps banner positions to OpenRTB position codes; codes not listed, such as 4, cannot be
 * expressed.
 */
package com.cynetia.rtbcore.request

enum class DaroBannerPosition(
    val ortbValue: Int,
) {
    UNKNOWN(0),
    ABOVE_THE_FOLD(1),
    FIXED(2),
    BELOW_THE_FOLD(3),
    FOOTER(5),
    FULLSCREEN(7),
}
