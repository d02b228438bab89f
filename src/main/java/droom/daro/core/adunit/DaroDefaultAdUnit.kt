package droom.daro.core.adunit

/** Units that load through a mediation's single loader: banner, native, interstitial, rewarded, app-open. */
sealed interface DaroDefaultAdUnit : DaroAdUnit

/** Units whose ad is a view (banner and native). */
sealed interface DaroViewAdUnit : DaroDefaultAdUnit
