/*
 * Exposes a rewarded ad's reward amount and type by reading the wrapped RewardItem on each access.
 */
package droom.daro.lib.reward

import com.google.android.gms.ads.rewarded.RewardItem

class DaroRewardItem(
    private val rewardItem: RewardItem,
) {
    val amount: Int
        get() = rewardItem.amount
    val type: String
        get() = rewardItem.type
}
