/*
 * Captures the adapter, application, class name and config at construction. onStart hands all four
 * to an AdapterClassInitializer that it launches, then removes the observer from the lifecycle
 * returned by androidx.lifecycle.p.j.a().
 */
package droom.daro.mediation.sdk.init;

import android.app.Application;

import androidx.lifecycle.DefaultLifecycleObserver;

import droom.daro.SDKConfig;
import droom.daro.a.bn.t;
import droom.daro.a.mn.T;
import droom.daro.a.mn.j0;
import droom.daro.mediation.sdk.adapter.MediationAdapter;

/**
 * Starts the adapter initialization once the process lifecycle first reaches the started state,
 * then stops observing.
 */
public final class SdkInitObserver implements DefaultLifecycleObserver {
    public final MediationAdapter adapter;
    public final Application application;
    public final String className;
    public final SDKConfig config;

    public SdkInitObserver(MediationAdapter mediationAdapter, Application application, String str, SDKConfig sDKConfig) {
        this.adapter = mediationAdapter;
        this.application = application;
        this.className = str;
        this.config = sDKConfig;
    }

    @Override
    public final void onStart(droom.daro.a.D3.f owner) {
        t.j(owner, "owner");
        droom.daro.a.mn.i.d(T.a(j0.b()), null, null, new AdapterClassInitializer(this.adapter, this.application, this.className, this.config, null), 3, null);
        // Removing the observer after the launch means a later start of that lifecycle does not
        // launch a second initializer.
        androidx.lifecycle.p.j.a().getLifecycle().removeObserver(this);
    }
}
