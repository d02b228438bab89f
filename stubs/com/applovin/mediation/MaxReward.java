// AppLovin MAX stand-in: a rewarded ad's reward.
package com.applovin.mediation;

public interface MaxReward {
    String getLabel();
    int getAmount();
}
