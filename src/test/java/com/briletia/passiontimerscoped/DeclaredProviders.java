package com.briletia.passiontimerscoped;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: creates the content providers that the app's manifest declares, as the system does
 * when the app's process starts. Robolectric 4.18 leaves that step out (its test environment's
 * installContentProviders is off, and no setting turns it on).
 */
public final class DeclaredProviders {
    @SuppressWarnings("unchecked")
    public static void install() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name));
        }
    }

    private DeclaredProviders() {}
}
