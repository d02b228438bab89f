// Google Mobile Ads stand-in (mediation adapter API): the server parameters of one waterfall entry, handed to initialize.
package com.google.android.gms.ads.mediation;

import android.os.Bundle;

public class MediationConfiguration {
    private final Bundle serverParameters;

    public MediationConfiguration(Bundle serverParameters) { this.serverParameters = serverParameters; }

    public Bundle getServerParameters() { return serverParameters; }
}
