/*
 * Receives the Google Mobile Ads initialization callback and completes the suspended
 * AdmobManager.initialize call with an InitResult. It holds the continuation and SDK config that
 * initialize passes in. On the callback it applies the configured mute setting, stores it in
 * AdmobManager.appMuted, then picks success or failure from the SDK's adapter status map.
 */
package droom.daro.mediation.sdk.adapters;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import droom.daro.SDKConfig;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Result;
import kotlinx.coroutines.CancellableContinuationImpl;

import java.util.Map;

public final class InitCompleteListener implements OnInitializationCompleteListener {
    public final CancellableContinuationImpl<Object> continuation;
    public final SDKConfig config;

    public InitCompleteListener(CancellableContinuationImpl<Object> continuation, SDKConfig config) {
        this.continuation = continuation;
        this.config = config;
    }

    @Override // com.google.android.gms.ads.initialization.OnInitializationCompleteListener
    public final void onInitializationComplete(InitializationStatus it) {
        CancellableContinuationImpl<Object> pending;
        InitResult initResult;
        Intrinsics.checkNotNullParameter(it, "it");
        // A continuation that is already cancelled or resumed is left alone, so a late or repeated
        // callback neither changes the mute setting nor resumes twice.
        if (this.continuation.isActive()) {
            MobileAds.setAppMuted(AdmobManager.appMuted = this.config.getSetAppMuted());
            pending = this.continuation;
            Result.Companion companion = Result.Companion;
            InitializationStatus initializationStatus = MobileAds.getInitializationStatus();
            if (initializationStatus != null) {
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                // Success needs an entry keyed by the MobileAds class name with a non-null
                // initialization state. A null status object, a null map or a missing entry all
                // fall through to FailedResult.
                AdapterStatus adapterStatus = statusMap == null ? null : statusMap.get(MobileAds.class.getName());
                if ((adapterStatus == null ? null : adapterStatus.getInitializationState()) != null) {
                    initResult = InitSuccess.INSTANCE;
                    // The InitResult itself is the resume value, so initialize hands it to its own
                    // caller.
                    pending.resumeWith(initResult);
                    return;
                }
            }
            initResult = new FailedResult("MobileAds initialization status not available");
            pending.resumeWith(initResult);
        }
    }
}
