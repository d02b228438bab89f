package droom.daro.ad.adapter

import android.content.Context

/** A fullscreen RTB loader (interstitial or rewarded) as the GMA custom event loaders drive it. */
interface DaroAdapterFullscreenAdLoader {
    fun loadAd()
    fun show(context: Context)
}
