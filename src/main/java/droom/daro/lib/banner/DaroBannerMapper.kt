/*
 * Maps each of the five DaroAdBannerSize objects to the Google AdSize constant of the same
 * dimensions.
 */
package droom.daro.lib.banner

import com.google.android.gms.ads.AdSize

fun DaroAdBannerSize.toAdSize(): AdSize {
    return when (this) {
        DaroAdBannerSize.LargeBanner -> AdSize.LARGE_BANNER
        DaroAdBannerSize.Banner -> AdSize.BANNER
        DaroAdBannerSize.MediumRectangle -> AdSize.MEDIUM_RECTANGLE
        DaroAdBannerSize.FullBanner -> AdSize.FULL_BANNER
        DaroAdBannerSize.Leaderboard -> AdSize.LEADERBOARD
    }
}
