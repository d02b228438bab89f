/*
 * Assembles an Sb0 from eight providers each time zzb is called, so every call yields a new Sb0
 * built from whatever the providers return at that moment. The static create method does the same
 * as calling the constructor with its arguments in the same order. Values are fetched in
 * constructor order and cast to their expected types, so a provider of the wrong type fails with
 * ClassCastException only when zzb runs.
 */
package droom.daro.db;

import android.content.Context;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import droom.daro.db.Fb0;
import droom.daro.db.Ob0;
import droom.daro.db.Sb0;
import droom.daro.db.TS;
import droom.daro.db.UR0;
import droom.daro.db.eS0;
import droom.daro.db.oc0;
import droom.daro.db.pd;
import droom.daro.db.wz;

public final class ServiceBundleProvider implements UR0 {
    public final eS0 appIdProvider;
    public final eS0 sessionStateProvider;
    public final eS0 contextProvider;
    public final eS0 schedulerProvider;
    public final eS0 clockSourceProvider;
    public final eS0 versionMessageBuilderDefaultsBuilderProvider;
    public final eS0 settingsProvider;
    public final eS0 policyProvider;

    public ServiceBundleProvider(eS0 appIdProvider, eS0 sessionStateProvider, eS0 contextProvider, eS0 schedulerProvider, eS0 clockSourceProvider, eS0 versionMessageBuilderDefaultsBuilderProvider, eS0 settingsProvider, eS0 policyProvider) {
        this.appIdProvider = appIdProvider;
        this.sessionStateProvider = sessionStateProvider;
        this.contextProvider = contextProvider;
        this.schedulerProvider = schedulerProvider;
        this.clockSourceProvider = clockSourceProvider;
        this.versionMessageBuilderDefaultsBuilderProvider = versionMessageBuilderDefaultsBuilderProvider;
        this.settingsProvider = settingsProvider;
        this.policyProvider = policyProvider;
    }

    public static ServiceBundleProvider create(eS0 appIdProvider, eS0 sessionStateProvider, eS0 contextProvider, eS0 schedulerProvider, eS0 clockSourceProvider, eS0 versionInfoProvider, eS0 settingsProvider, eS0 policyProvider) {
        return new ServiceBundleProvider(appIdProvider, sessionStateProvider, contextProvider, schedulerProvider, clockSourceProvider, versionInfoProvider, settingsProvider, policyProvider);
    }

    @Override
    public final Object zzb() {
        String appId = (String) this.appIdProvider.zzb();
        Ob0 sessionState = (Ob0) this.sessionStateProvider.zzb();
        Context context = (Context) this.contextProvider.zzb();
        Fb0 scheduler = (Fb0) this.schedulerProvider.zzb();
        oc0 clockSource = (oc0) this.clockSourceProvider.zzb();
        // Unlike the others, this provider is cast to wz and read through a() rather than zzb(),
        // so it must be a wz instance; any other eS0 here throws ClassCastException.
        VersionInfoParcel versionInfo = ((wz) this.versionMessageBuilderDefaultsBuilderProvider).a();
        pd settings = (pd) this.settingsProvider.zzb();
        TS policy = (TS) this.policyProvider.zzb();
        // Sb0 receives the values by position, in the same order they were fetched above.
        return new Sb0(appId, sessionState, context, scheduler, clockSource, versionInfo, settings, policy);
    }
}
