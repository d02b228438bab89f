// AppLovin MAX stand-in: what the SDK passes an adapter on each call: the waterfall entry's server
// parameters and the privacy signals the app gave the SDK (null where it gave none).
package com.applovin.mediation.adapter.parameters;

import android.os.Bundle;

public interface MaxAdapterParameters {
    Bundle getServerParameters();
    boolean isTesting();
    Boolean hasUserConsent();
    Boolean isAgeRestrictedUser();
    String getConsentString();
}
