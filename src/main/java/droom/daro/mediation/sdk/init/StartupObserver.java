/*
 * Defers core SDK initialization until the process first starts. In onStart it launches a
 * DaroCoreInitLambda carrying the adapter, application, SDK key and config on the IO dispatcher,
 * then unregisters itself.
 */
package droom.daro.mediation.sdk.init;

import android.app.Application;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import droom.daro.SDKConfig;
import droom.daro.mediation.sdk.loader.AdLoaderFactory;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class StartupObserver implements DefaultLifecycleObserver {
    public final AdLoaderFactory adapter;
    public final Application application;
    public final String sdkKey;
    public final SDKConfig config;

    public StartupObserver(AdLoaderFactory adapter, Application application, String sdkKey, SDKConfig config) {
        this.adapter = adapter;
        this.application = application;
        this.sdkKey = sdkKey;
        this.config = config;
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        // Each launch gets a new scope over Dispatchers.IO, so the job is tied to no lifecycle. It
        // keeps running after the observer is removed, and onStart does not wait for it.
        BuildersKt.launch(
                CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()),
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                new DaroCoreInitLambda(adapter, application, sdkKey, config));
        // Initialization only needs to run on the first start
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
    }
}
