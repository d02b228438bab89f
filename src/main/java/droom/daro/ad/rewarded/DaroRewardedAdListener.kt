package droom.daro.ad.rewarded

import droom.daro.ad.core.DaroAdListener

/** Events of one RTB rewarded ad: those of [DaroAdListener], plus video start/end and the reward. */
interface DaroRewardedAdListener : DaroAdListener {
    fun onAdVideoStarted()
    fun onAdVideoCompleted()
    fun onUserEarnedReward(reward: DaroRewardItem)
}
