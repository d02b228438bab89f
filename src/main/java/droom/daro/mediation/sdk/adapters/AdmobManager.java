/*
 * Adapts the Google Mobile Ads SDK to the AdNetworkSdk contract. One shared instance reports the
 * ADMOB network, runs SDK initialization as a suspending call, and turns CCPA and COPPA statuses
 * into request configuration settings. initialize passes an InitCompleteListener to MobileAds and
 * suspends until that listener resumes the continuation; the listener also writes the mute flag
 * held here. Each consent method reads the current global request configuration, changes only its
 * own fields and writes it back, so settings made by the other methods and by initialize carry
 * over.
 */
package droom.daro.mediation.sdk.adapters;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.AgeRestrictedTreatment;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import droom.daro.SDKConfig;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.NoWhenBranchMatchedException;
import kotlinx.coroutines.CancellableContinuationImpl;
import droom.daro.core.consent.CcpaStatus;
import droom.daro.core.consent.CoppaStatus;
import droom.daro.core.network.DaroAdNetwork;

public final class AdmobManager implements AdNetworkSdk {
    public static final AdmobManager INSTANCE = new AdmobManager();
    public static final DaroAdNetwork network = DaroAdNetwork.ADMOB;
    public static final String name = "AdmobManager";
    /**
     * Last mute setting sent to the SDK. It is volatile so that a read on another thread sees the
     * value written by the initialization callback.
     */
    public static volatile boolean appMuted;

    @Override // droom.daro.mediation.sdk.adapters.AdNetworkSdk
    public final DaroAdNetwork getNetwork() {
        return network;
    }

    @Override // droom.daro.mediation.sdk.adapters.AdNetworkSdk
    public final String getName() {
        return name;
    }

    @Override // droom.daro.mediation.sdk.adapters.AdNetworkSdk
    public final Object initialize(Application application, SDKConfig config, Continuation continuation) {
        // Test device IDs are set before initialization so they apply to the first requests. With
        // an empty list the existing configuration is left as it is.
        if (!config.getTestDeviceAdvertisingIds().isEmpty()) {
            MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder().setTestDeviceIds(config.getTestDeviceAdvertisingIds()).build());
        }
        // Resume mode 1 makes the wrapper cancellable. initCancellability links it to the caller's
        // job before the SDK callback can resume it.
        CancellableContinuationImpl cancellable = new CancellableContinuationImpl<>(IntrinsicsKt.intercepted(continuation), 1);
        cancellable.initCancellability();
        MobileAds.initialize(application, new InitCompleteListener(cancellable, config));
        // If the listener has already resumed, getResult returns the InitResult directly.
        // Otherwise it returns the COROUTINE_SUSPENDED marker, which tells the caller to wait for
        // the later resume.
        Object result = cancellable.getResult();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    @Override // droom.daro.mediation.sdk.adapters.AdNetworkSdk
    public final void onCcpaConsent(Context context, CcpaStatus status, String consentString) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(consentString, "consentString");
        RequestConfiguration.PublisherPrivacyPersonalizationState state;
        // OPT_IN maps to ENABLED, OPT_OUT to DISABLED and NOT_APPLICABLE to DEFAULT. A status
        // whose table entry is 0 reaches the default branch and throws.
        switch (CcpaCoppaSwitchMap.$SwitchMap$droom$daro$core$consent$CcpaStatus[status.ordinal()]) {
            case 1:
                state = RequestConfiguration.PublisherPrivacyPersonalizationState.ENABLED;
                break;
            case 2:
                state = RequestConfiguration.PublisherPrivacyPersonalizationState.DISABLED;
                break;
            case 3:
                state = RequestConfiguration.PublisherPrivacyPersonalizationState.DEFAULT;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // toBuilder keeps the test device IDs and COPPA fields that are already set, so only the
        // personalization state changes.
        RequestConfiguration c = MobileAds.getRequestConfiguration().toBuilder().setPublisherPrivacyPersonalizationState(state).build();
        Intrinsics.checkNotNullExpressionValue(c, "build(...)");
        MobileAds.setRequestConfiguration(c);
    }

    @Override // droom.daro.mediation.sdk.adapters.AdNetworkSdk
    public final void onCoppaConsent(Context context, CoppaStatus status) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(status, "status");
        AgeRestrictedTreatment ageRestrictedTreatment = null;
        int tagForChildDirectedTreatment = 0;
        // CHILD sets the child-directed tag to 1 and the CHILD treatment. NOT_CHILD resets them to
        // 0 and UNSPECIFIED, so a later NOT_CHILD undoes an earlier CHILD.
        switch (CcpaCoppaSwitchMap.$SwitchMap$droom$daro$core$consent$CoppaStatus[status.ordinal()]) {
            case 1:
                tagForChildDirectedTreatment = 1;
                ageRestrictedTreatment = AgeRestrictedTreatment.CHILD;
                break;
            case 2:
                tagForChildDirectedTreatment = 0;
                ageRestrictedTreatment = AgeRestrictedTreatment.UNSPECIFIED;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        RequestConfiguration configuration = MobileAds.getRequestConfiguration().toBuilder().setAgeRestrictedTreatment(ageRestrictedTreatment).setTagForChildDirectedTreatment(tagForChildDirectedTreatment).build();
        Intrinsics.checkNotNullExpressionValue(configuration, "build(...)");
        MobileAds.setRequestConfiguration(configuration);
    }
}
