/*
 * Singleton implementation of DaroCoreSDK.Bridge that lazily creates one DaroAdapterImpl and
 * registers it in the shared DaroCoreSDK.adapters map when the class is initialized. It forwards
 * init, debugger, mute, user id and consent calls to DaroCoreSDK or to the registered adapters.
 * Both init paths first point ResourcesHolder.resources at NativeViewIds.instance, then pass the
 * adapter and VERSION to the core. GDPR and CCPA go through DaroCoreSDK helpers, while COPPA is
 * written to the shared ConsentState and then pushed to each network SDK gathered from the
 * adapters.
 */
package droom.daro.adapter;

import android.app.Application;
import android.content.Context;

import droom.daro.DaroCoreSDK;
import droom.daro.SDKConfig;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.StringsKt;
import droom.daro.core.consent.CcpaStatus;
import droom.daro.core.consent.CoppaStatus;
import droom.daro.core.consent.GdprStatus;
import droom.daro.mediation.sdk.adapters.AdNetworkSdk;
import droom.daro.mediation.sdk.adapters.NetworkCollector;
import droom.daro.mediation.sdk.loader.AdLoaderFactory;
import droom.daro.mediation.sdk.consent.ConsentState;
import droom.daro.mediation.sdk.nativeads.NativeViewIds;
import droom.daro.mediation.sdk.resources.ResourcesHolder;

import java.util.ArrayList;
import java.util.Collection;

public final class DaroBridge implements DaroCoreSDK.Bridge {
    /**
     * LazyKt.lazy in its default synchronized mode calls AdapterFactory once, on first getValue;
     * the static block and both init paths share that single adapter instance.
     */
    public static final Lazy adapterLazy = LazyKt.lazy(AdapterFactory.INSTANCE);
    public static final DaroBridge INSTANCE = new DaroBridge();
    /**
     * Falls back to "debug" only when the literal is blank; with "2.0.6" as shown, VERSION is
     * "2.0.6".
     */
    public static final String VERSION = StringsKt.isBlank("2.0.6") ? "debug" : "2.0.6";

    static {
        // Register the adapter under its mediation type.
        DaroAdapterImpl adapter = (DaroAdapterImpl) adapterLazy.getValue();
        // Static initializers run in textual order, so adapterLazy is already assigned here;
        // moving this block above that field would dereference null.
        DaroCoreSDK.adapters.put(adapter.getMediationType(), adapter);
    }

    @Override
    public final void init(Application application, SDKConfig sdkConfig) {
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(sdkConfig, "sdkConfig");
        // Set before startInit so the provider is in place during core init; init checks its
        // arguments for null, but initAsync does not.
        ResourcesHolder.resources = NativeViewIds.instance;
        DaroCoreSDK.startInit((DaroAdapterImpl) adapterLazy.getValue(), application, VERSION, sdkConfig);
    }

    @Override
    public final Object initAsync(Application application, SDKConfig sdkConfig, Continuation continuation) {
        ResourcesHolder.resources = NativeViewIds.instance;
        // The trailing Continuation and Object return follow the Kotlin suspend convention;
        // initCoroutine's result, possibly a suspension marker, is returned unchanged.
        return DaroCoreSDK.INSTANCE.initCoroutine((DaroAdapterImpl) adapterLazy.getValue(), application, VERSION, sdkConfig, continuation);
    }

    @Override
    public final void openDebugger(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        DaroCoreSDK.openDebugger(context);
    }

    @Override
    public final void setAppMuted(boolean muted) {
        Collection collection = DaroCoreSDK.adapters.values();
        // Each map value is cast to AdLoaderFactory inside the loop, so a value of another type
        // throws ClassCastException; with an empty map nothing is sent.
        for (AdLoaderFactory adapter : (Collection<AdLoaderFactory>) collection) {
            adapter.setAppMuted(muted);
        }
    }

    @Override
    public final void setUserId(Context context, String userId) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(userId, "userId");
        DaroCoreSDK.setUserIdForAdapters(context, userId);
    }

    @Override
    public final void grantGdpr(Context context, String consentString) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(consentString, "consentString");
        // The GDPR and CCPA methods differ only in the status constant and helper; the consent
        // string is forwarded unchanged for both opt-in and opt-out.
        DaroCoreSDK.propagateGdprConsent(context, GdprStatus.OPT_IN, consentString);
    }

    @Override
    public final void rejectGdpr(Context context, String consentString) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(consentString, "consentString");
        DaroCoreSDK.propagateGdprConsent(context, GdprStatus.OPT_OUT, consentString);
    }

    @Override
    public final void grantCCPA(Context context, String consentString) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(consentString, "consentString");
        DaroCoreSDK.propagateCcpaConsent(context, CcpaStatus.OPT_IN, consentString);
    }

    @Override
    public final void rejectCCPA(Context context, String consentString) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(consentString, "consentString");
        DaroCoreSDK.propagateCcpaConsent(context, CcpaStatus.OPT_OUT, consentString);
    }

    @Override
    public final void grantCOPPA(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        CoppaStatus status = CoppaStatus.CHILD;
        // ConsentState is updated before any network is notified, so code reading it during
        // onCoppaConsent already sees the new status.
        ConsentState.coppaStatus = status;
        // Pass the COPPA status on to every registered network SDK.
        Collection collection = DaroCoreSDK.adapters.values();
        // collectNetworks maps the adapter values to network SDKs; the cast requires its result to
        // be an ArrayList.
        for (AdNetworkSdk sdk : (ArrayList<AdNetworkSdk>) NetworkCollector.collectNetworks(collection)) {
            sdk.onCoppaConsent(context, status);
        }
    }

    @Override
    public final void rejectCOPPA(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        CoppaStatus status = CoppaStatus.NOT_CHILD;
        // Same steps as grantCOPPA, but with NOT_CHILD; keep both methods in step when changing
        // either.
        ConsentState.coppaStatus = status;
        // Pass the COPPA status on to every registered network SDK.
        Collection collection = DaroCoreSDK.adapters.values();
        for (AdNetworkSdk sdk : (ArrayList<AdNetworkSdk>) NetworkCollector.collectNetworks(collection)) {
            sdk.onCoppaConsent(context, status);
        }
    }
}
