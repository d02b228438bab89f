/*
 * Initializes the AppLovin MAX SDK as one mediation network and turns its callback-based start-up
 * into a suspend call. initialize builds a cancellable continuation and reads the SDK key from the
 * manifest. It then assembles the initialization configuration. When the stored COPPA status is
 * CHILD it resumes at once with a failure; otherwise it passes the continuation to
 * AppLovinInitListener, which resumes it when the SDK reports back. The single shared instance
 * keeps no mutable state.
 */
package droom.daro.mediation.sdk.applovin;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;

import droom.daro.SDKConfig;
import droom.daro.core.consent.CoppaStatus;
import droom.daro.core.network.DaroAdNetwork;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.CancellableContinuationImpl;
import droom.daro.mediation.sdk.adapters.AdNetworkSdk;
import droom.daro.mediation.sdk.adapters.FailedResult;
import droom.daro.mediation.sdk.consent.ConsentState;

public final class AppLovinAdNetwork implements AdNetworkSdk {
    public static final AppLovinAdNetwork instance = new AppLovinAdNetwork();

    public static final DaroAdNetwork network = DaroAdNetwork.APPLOVIN;
    public static final String networkName = "ApplovinManager";

    @Override
    public final DaroAdNetwork getNetwork() {
        return network;
    }

    @Override
    public final String getName() {
        return networkName;
    }

    @Override
    public final Object initialize(Application application, SDKConfig sDKConfig, Continuation continuation) {
        // Wrapping the intercepted caller continuation lets the SDK callback resume the coroutine
        // on the caller's dispatcher, and initCancellability links it to the caller's Job so the
        // listener's isActive check sees a cancellation.
        CancellableContinuationImpl cancellableContinuation = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
        cancellableContinuation.initCancellability();

        // The SDK key is read from the application's manifest meta-data.
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            // The leading throw tells the compiler this path never falls through, so
            // applicationInfo is definitely assigned below, while the NameNotFoundException itself
            // propagates unchanged.
            throw sneakyThrow(e);
        }
        Bundle metaData = applicationInfo.metaData;
        // A missing meta-data bundle and a missing key both give null here, which the builder call
        // then replaces with an empty string.
        String sdkKey = metaData != null ? metaData.getString("APPLOVIN_KEY") : null;

        AppLovinSdkInitializationConfiguration.Builder setMediationProvider = AppLovinSdkInitializationConfiguration.builder(sdkKey == null ? "" : sdkKey, application).setMediationProvider("max");
        // Test device ids are set only when the config lists at least one.
        if (!sDKConfig.getTestDeviceAdvertisingIds().isEmpty()) {
            setMediationProvider.setTestDeviceAdvertisingIds(sDKConfig.getTestDeviceAdvertisingIds());
        }
        AppLovinSdkInitializationConfiguration configuration = setMediationProvider.build();
        AppLovinSdk sdk = AppLovinSdk.getInstance(application);
        // The COPPA check runs after the configuration is built but before the SDK starts, so a
        // CHILD status never reaches sdk.initialize.
        if (ConsentState.coppaStatus == CoppaStatus.CHILD) {
            cancellableContinuation.resumeWith(new FailedResult("MAX initialization is unavailable for COPPA CHILD"));
        } else {
            sdk.initialize(configuration, new AppLovinInitListener(cancellableContinuation, sdk, sDKConfig));
        }

        // When the continuation was already resumed in the COPPA branch, getResult returns the
        // FailedResult directly; otherwise it returns the suspended marker and the value arrives
        // later through the listener.
        Object result = cancellableContinuation.getResult();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
