package droom.daro.lib.reward

/**
 * Callbacks arrive from the SDK's full-screen and reward callbacks; a null listener passed to show
 * silences them all.
 */
interface DaroRewardedAdListener {
    /**
     * Called when fullscreen content is dismissed.
     */
    fun onDismiss()

    /**
     * Called when a user earns a reward.
     */
    fun onEarnedReward(rewardItem: DaroRewardItem)

    /**
     * Called when fullscreen content failed to show.
     */
    fun onFailedToShow(message: String)

    /**
     * Called when an impression is recorded for an ad.
     */
    fun onImpression()

    /**
     * Called when ad is shown.
     */
    fun onShown()
}
