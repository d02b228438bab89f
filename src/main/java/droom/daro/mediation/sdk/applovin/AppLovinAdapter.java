/*
 * Starts the AppLovin SDK as a suspending call. It reads the SDK key from the app's manifest
 * meta-data and builds a MAX mediation configuration that includes the configured test device ids.
 * It then starts the shared SDK instance, handing AppLovinInitListener a cancellable continuation
 * together with the SDK and config. The method returns either the suspension marker or a result
 * that was already set, and rethrows any throwable unchanged, checked ones included.
 */
package droom.daro.mediation.sdk.applovin;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.BaseBundle;

import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;

import droom.daro.SDKConfig;
import kotlinx.coroutines.CancellableContinuationImpl;
import droom.daro.adapter.intrinsics.IntrinsicsKt__IntrinsicsJvmKt;
import droom.daro.adapter.intrinsics.IntrinsicsKt__IntrinsicsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import droom.daro.core.network.DaroAdNetwork;
import droom.daro.mediation.sdk.adapters.AdNetworkSdk;

public final class AppLovinAdapter implements AdNetworkSdk {
    public static final AppLovinAdapter INSTANCE = new AppLovinAdapter();
    public static final DaroAdNetwork adNetwork = DaroAdNetwork.APPLOVIN;
    public static final String name = "ApplovinManager";

    @Override
    public final DaroAdNetwork getAdNetwork() {
        return adNetwork;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final Object initialize(Application application, SDKConfig config, Continuation continuation) {
        try {
            // Wrapping the intercepted continuation lets a later resume run on the caller's
            // dispatcher. initCancellability must run before the continuation is handed to the
            // listener.
            CancellableContinuationImpl cancellableContinuation =
                    new CancellableContinuationImpl<>(IntrinsicsKt__IntrinsicsJvmKt.intercepted(continuation), 1);
            cancellableContinuation.initCancellability();
            // getApplicationInfo can throw a checked exception if the package is not found, and
            // the catch below passes that exception on unchanged.
            ApplicationInfo applicationInfo = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), 128);
            BaseBundle metaData = applicationInfo.metaData;
            String sdkKey;
            // A manifest with no meta-data, or with no APPLOVIN_KEY entry, yields a null key,
            // which the builder call then receives as an empty string.
            if (metaData != null) {
                sdkKey = metaData.getString("APPLOVIN_KEY");
            } else {
                sdkKey = null;
            }
            AppLovinSdkInitializationConfiguration.Builder builder = AppLovinSdkInitializationConfiguration.builder(sdkKey
                    == null ? "" : sdkKey, application).setMediationProvider(AppLovinMediationProvider.MAX);
            // An empty list skips the setter, so the builder keeps its own default for test
            // devices.
            if (!config.getTestDeviceAdvertisingIds().isEmpty()) {
                builder.setTestDeviceAdvertisingIds(config.getTestDeviceAdvertisingIds());
            }
            AppLovinSdkInitializationConfiguration initConfig = builder.build();
            AppLovinSdk sdk = AppLovinSdk.getInstance(application);
            sdk.initialize(initConfig, new AppLovinInitListener(cancellableContinuation, sdk, config));
            // This is the suspension marker until the listener resumes the continuation, which
            // tells the caller to wait. If the continuation was resumed already, the value is
            // returned directly.
            Object result = cancellableContinuation.getResult();
            if (result == IntrinsicsKt__IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                DebugProbesKt.probeCoroutineSuspended(continuation);
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
