package droom.daro.ad.max

/** One MAX adapter load (banner, native, interstitial or rewarded) that the adapter destroys with itself. */
interface DaroMaxAdapterTask {
    fun destroy()
}
