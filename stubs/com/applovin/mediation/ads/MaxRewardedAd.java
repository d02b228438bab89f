// AppLovin MAX stand-in: a rewarded ad; its reward (10 "coins") is granted once the ad is displayed.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends MaxFullscreenAd {
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private MaxRewardedAd(String adUnitId, Context context) {
        super(adUnitId, context, MaxAdFormat.REWARDED);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Context context) {
        return INSTANCES.computeIfAbsent(adUnitId, id -> new MaxRewardedAd(id, context));
    }

    @Override
    Runnable rewardAfterDisplay(MaxAd ad) {
        // The reward is fixed in this stub, unlike MAX, which takes the reward's amount and label
        // from the ad unit's settings.
        return () -> {
            if (listener instanceof MaxRewardedAdListener) {
                ((MaxRewardedAdListener) listener).onUserRewarded(ad, new MaxReward() {
                    @Override public String getLabel() { return "coins"; }
                    @Override public int getAmount() { return 10; }
                });
            }
        };
    }
}
