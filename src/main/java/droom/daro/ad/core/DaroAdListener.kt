package droom.daro.ad.core

import droom.daro.ad.core.model.DaroAdError

/** Events of one RTB ad: fetch result, open, impression, click and close. */
interface DaroAdListener {
    fun onAdFetchSucceeded()
    fun onAdFetchFailed(code: DaroAdError)
    fun onAdImpression()
    fun onAdClick()
    fun onAdClosed()
    fun onAdOpened() {}
}
