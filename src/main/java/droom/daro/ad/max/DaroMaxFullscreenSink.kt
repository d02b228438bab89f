package droom.daro.ad.max

import com.applovin.mediation.MaxReward
import com.applovin.mediation.adapter.MaxAdapterError

/** Where [DaroMaxFullscreenLifecycle] sends the MAX callbacks of one interstitial or rewarded load. */
internal interface DaroMaxFullscreenSink {
    fun onLoaded()
    fun onLoadFailed(error: MaxAdapterError)
    fun onDisplayed()
    fun onDisplayFailed(error: MaxAdapterError)
    fun onClicked()
    fun onHidden()
    fun onRewarded(reward: MaxReward)
}
