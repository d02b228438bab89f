/*
 * Mirrors the two IAB TCF consent keys from the default SharedPreferences into consentData and
 * tells the hub's TCF listeners when the values change. refreshConsentData reads the keys outside
 * the lock, swaps the value under it and notifies after releasing it; onSharedPreferenceChanged
 * calls it only for relevant keys.
 */
package com.elvovia.ad.internal.tracking_data;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.internal.hub.global.GlobalHub;
import com.elvovia.ad.internal.hub.global.TcfConsentListener;

import android.preference.PreferenceManager;

public final class TcfConsentObserver implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final Object lock = new Object();
    @NonNull
    public final Context appContext;
    @NonNull
    public final GlobalHub globalHub;
    @Nullable
    public TcfConsentData consentData;

    public TcfConsentObserver(@NonNull Context appContext, @NonNull GlobalHub globalHub) {
        this.appContext = appContext;
        this.globalHub = globalHub;
        this.consentData = null;
    }

    public final void refreshConsentData() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        @Nullable final String tcString;
        @Nullable final Integer gdprApplies;

        // Checking contains first keeps an absent key as null rather than a default, so an absent
        // string and an empty one differ.
        if (prefs.contains("IABTCF_TCString")) {
            tcString = prefs.getString("IABTCF_TCString", "");
        } else {
            tcString = null;
        }

        if (prefs.contains("IABTCF_gdprApplies")) {
            gdprApplies = prefs.getInt("IABTCF_gdprApplies", 0);
        } else {
            gdprApplies = null;
        }

        final TcfConsentData newVal = new TcfConsentData(gdprApplies, tcString);
        synchronized (lock) {
            // consentData starts null, so the first refresh always stores and notifies; e.g. two
            // refreshes over unchanged preferences notify once.
            if (newVal.equals(consentData)) {
                // No need to update the value and notify listeners.
                return;
            }
            consentData = newVal;
        }
        for (TcfConsentListener listener : globalHub.tcfConsentListeners) {
            listener.onTcfConsentDataUpdated(newVal);
        }
    }

    @Override
    public final void onSharedPreferenceChanged(
            @Nullable SharedPreferences sharedPreferences, @Nullable String key) {
        // A null key is also taken, as Android sends one when the preferences are cleared.
        if (key == null || "IABTCF_TCString".equals(key) ||
                "IABTCF_gdprApplies".equals(key)) {
            refreshConsentData();
        }
    }
}
