package droom.daro.ad.adapter

/** One load of a GMA custom event loader, kept by DaroCustomEvent while its ad lives. */
interface DaroCustomEventLoadTask {
    fun loadAd()
}
