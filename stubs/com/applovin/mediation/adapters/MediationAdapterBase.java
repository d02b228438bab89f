// AppLovin MAX stand-in: the base of a mediation adapter: the SDK it runs in, and the reward of a
// rewarded ad, which configureReward reads from the waterfall entry's server parameters ("amount",
// "currency", "always_reward_user").
package com.applovin.mediation.adapters;

import android.os.Bundle;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;

public abstract class MediationAdapterBase implements MaxAdapter {
    private final AppLovinSdk wrappingSdk;
    private MaxReward reward = reward(0, "");
    private boolean alwaysRewardUser;

    protected MediationAdapterBase(AppLovinSdk wrappingSdk) {
        this.wrappingSdk = wrappingSdk;
    }

    protected AppLovinSdk getWrappingSdk() { return wrappingSdk; }

    protected MaxReward getReward() { return reward; }

    protected boolean shouldAlwaysRewardUser() { return alwaysRewardUser; }

    protected void configureReward(MaxAdapterResponseParameters parameters) {
        Bundle server = parameters.getServerParameters();
        alwaysRewardUser = server.getBoolean("always_reward_user", false);
        reward = reward(server.getInt("amount", 0), server.getString("currency", ""));
    }

    private static MaxReward reward(int amount, String label) {
        return new MaxReward() {
            @Override public String getLabel() { return label; }
            @Override public int getAmount() { return amount; }
        };
    }
}
