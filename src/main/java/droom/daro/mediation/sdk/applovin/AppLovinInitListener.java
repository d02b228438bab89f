/*
 * Receives the AppLovin SDK's initialization callback, applies the mute setting and resumes the
 * waiting initialize coroutine with InitSuccess or a FailedResult.
 */
package droom.daro.mediation.sdk.applovin;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import droom.daro.SDKConfig;
import kotlinx.coroutines.CancellableContinuationImpl;
import droom.daro.mediation.sdk.adapters.FailedResult;
import droom.daro.mediation.sdk.adapters.InitSuccess;

public final class AppLovinInitListener implements AppLovinSdk.SdkInitializationListener {
    public final CancellableContinuationImpl continuation;
    public final AppLovinSdk sdk;
    public final SDKConfig config;

    public AppLovinInitListener(CancellableContinuationImpl cancellableContinuation, AppLovinSdk sdk, SDKConfig config) {
        this.continuation = cancellableContinuation;
        this.sdk = sdk;
        this.config = config;
    }

    @Override
    public final void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
        // If the caller was cancelled or the continuation already resumed, the callback does
        // nothing, and the mute setting is skipped too.
        if (continuation.isActive()) {
            sdk.getSettings().setMuted(config.getSetAppMuted());

            CancellableContinuationImpl cancellableContinuation = continuation;
            // Success is judged by sdk.isInitialized(), not by the configuration argument, and the
            // mute flag is applied first so it is already set when the caller resumes.
            cancellableContinuation.resumeWith(sdk.isInitialized() ? InitSuccess.INSTANCE : new FailedResult("AppLovinSdk not initialized"));
        }
    }
}
