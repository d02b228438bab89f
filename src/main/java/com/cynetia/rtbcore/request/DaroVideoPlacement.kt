package com.cynetia.rtbcore.request

/** Where the video placement is shown. */
enum class DaroVideoPlacement {
    /** Full-screen video interstitial. */
    INTERSTITIAL,

    /** Reward video. */
    REWARDED,

    /** Inline in page content. */
    INLINE,
}
