/*
 * Closed set of the four ad formats the request layer knows.
 */
package com.cynetia.rtbcore.request

enum class DaroAdFormat {
    BANNER,
    NATIVE,
    INTERSTITIAL,
    REWARDED,
}
