// Google Mobile Ads stand-in (mediation adapter API): what a load hands the adapter: the context, the waterfall
// entry's server parameters and the app's mediation extras.
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

public class MediationAdConfiguration {
    private final Context context;
    private final Bundle serverParameters;
    private final Bundle mediationExtras;

    public MediationAdConfiguration(Context context, Bundle serverParameters, Bundle mediationExtras) {
        this.context = context;
        this.serverParameters = serverParameters;
        this.mediationExtras = mediationExtras;
    }

    public Context getContext() { return context; }
    public Bundle getServerParameters() { return serverParameters; }
    public Bundle getMediationExtras() { return mediationExtras; }
}
