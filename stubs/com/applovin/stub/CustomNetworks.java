// Part of the AppLovin MAX stand-in: a waterfall entry that names a custom network, run as the SDK
// does: the adapter is created by its class name (its constructor takes the AppLovinSdk) and
// initialized with the entry's server parameters before it is asked for an ad. The parameters carry
// the network's app id ("app_id") and placement id, the unit's reward (10 "coins", as MAX's own
// rewarded ads pay here) and the privacy signals the app gave the SDK.
package com.applovin.stub;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxErrorCode;
import com.applovin.mediation.MaxStage;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;

import java.util.function.Consumer;

public final class CustomNetworks {
    private CustomNetworks() {
    }

    /** The parameters of every call the SDK makes on one entry's adapter. */
    public static final class Parameters implements MaxAdapterInitializationParameters, MaxAdapterResponseParameters {
        private final Context context;
        private final Bundle serverParameters = new Bundle();
        private final String placementId;

        public Parameters(Context context, String[] entry) {
            this.context = context;
            this.placementId = entry[2];
            serverParameters.putString("app_id", entry[1]);
            serverParameters.putInt("amount", 10);
            serverParameters.putString("currency", "coins");
        }

        @Override public Bundle getServerParameters() { return serverParameters; }
        @Override public String getThirdPartyAdPlacementId() { return placementId; }
        // No test devices are set up with this stand-in.
        @Override public boolean isTesting() { return false; }
        @Override public Boolean hasUserConsent() {
            return AppLovinPrivacySettings.isUserConsentSet(context) ? AppLovinPrivacySettings.hasUserConsent(context) : null;
        }
        // The SDK version stood in for (13) has no age-restricted flag.
        @Override public Boolean isAgeRestrictedUser() { return null; }
        @Override public String getConsentString() {
            return PreferenceManager.getDefaultSharedPreferences(context).getString("IABTCF_TCString", null);
        }
    }

    /** Creates the adapter the entry names; null when the class is missing or is no adapter. */
    static MaxAdapter create(String className, Context context) {
        try {
            return (MaxAdapter) Class.forName(className).getConstructor(AppLovinSdk.class).newInstance(AppLovinSdk.getInstance(context));
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }

    /**
     * Creates the entry's adapter and initializes it on the main thread, then hands it to ready
     * (the adapter's own load reports a failed initialization); failed hears of a missing adapter
     * or activity.
     */
    public static void start(Activity activity, String[] entry, Parameters parameters, Consumer<MaxAdapter> ready, Consumer<MaxError> failed) {
        MaxInventory.LOADS.incrementAndGet();
        MaxAdapter adapter = activity == null ? null : create(entry[0], activity);
        if (adapter == null) {
            String message = activity == null ? "No activity to load the ad in" : "Adapter " + entry[0] + " not found";
            MaxStage.post(() -> failed.accept(MaxStage.error(MaxErrorCode.AD_LOAD_FAILED, message)));
            return;
        }
        MaxStage.post(() -> adapter.initialize(parameters, activity, (status, message) -> ready.accept(adapter)));
    }
}
