/*
 * Adapts the AppLovin SDK. Initialization only turns off the creative debugger and reports
 * InitSuccess at once without suspending. GDPR and CCPA statuses are passed on as the SDK's global
 * privacy flags. Both consent methods read the GdprCcpaSwitchMapAltHelper tables, and a status
 * with no matching case leaves the flags unchanged.
 */
package droom.daro.mediation.sdk.adapters;

import android.app.Application;
import android.content.Context;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;

import droom.daro.SDKConfig;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.consent.CcpaStatus;
import droom.daro.core.consent.GdprStatus;
import droom.daro.core.network.DaroAdNetwork;

public final class AppLovinManager implements AdNetworkSdk {
    public static final AppLovinManager INSTANCE = new AppLovinManager();
    public static final DaroAdNetwork network = DaroAdNetwork.APPLOVIN;
    public static final String name = "ApplovinManager";

    @Override // droom.daro.mediation.sdk.adapters.AdNetworkSdk
    public final DaroAdNetwork getNetwork() {
        return network;
    }

    @Override // droom.daro.mediation.sdk.adapters.AdNetworkSdk
    public final String getName() {
        return name;
    }

    @Override // droom.daro.mediation.sdk.adapters.AdNetworkSdk
    public final Object initialize(Application application, SDKConfig config, Continuation continuation) {
        // The config and continuation are not used, and the result is returned directly, so
        // callers never wait on this network.
        AppLovinSdk.getInstance(application).getSettings().setCreativeDebuggerEnabled(false);
        return InitSuccess.INSTANCE;
    }

    @Override // droom.daro.mediation.sdk.adapters.AdNetworkSdk
    public final void onGdprConsent(Context context, GdprStatus status, String consentString) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(consentString, "consentString");
        // OPT_IN sets user consent to true and OPT_OUT sets it to false. NOT_APPLICABLE, UNKNOWN
        // or an unlisted status (table value 0) returns without touching the SDK.
        switch (GdprCcpaSwitchMapAltHelper.$SwitchMap$droom$daro$core$consent$GdprStatus[status.ordinal()]) {
            case 1:
                AppLovinPrivacySettings.setHasUserConsent(true);
                return;
            case 2:
                AppLovinPrivacySettings.setHasUserConsent(false);
                return;
            default:
                return;
        }
    }

    @Override // droom.daro.mediation.sdk.adapters.AdNetworkSdk
    public final void onCcpaConsent(Context context, CcpaStatus status, String consentString) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(consentString, "consentString");
        // The flag is the inverse of the status: OPT_IN sets do-not-sell to false and OPT_OUT sets
        // it to true. NOT_APPLICABLE leaves it unchanged.
        switch (GdprCcpaSwitchMapAltHelper.$SwitchMap$droom$daro$core$consent$CcpaStatus[status.ordinal()]) {
            case 1:
                AppLovinPrivacySettings.setDoNotSell(false);
                return;
            case 2:
                AppLovinPrivacySettings.setDoNotSell(true);
                return;
            default:
                return;
        }
    }
}
