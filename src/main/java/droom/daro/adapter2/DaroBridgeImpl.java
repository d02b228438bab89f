/*
 * Implements the DaroCoreSDK bridge for one mediation adapter. When the class loads, it creates
 * the single DaroAdapterImpl and registers it in DaroCoreSDK.adapters under its mediation type. It
 * then forwards init, consent, mute and user-ID calls either to DaroCoreSDK or to the registered
 * adapters. Both init paths first install NativeViewIds as the shared ResourcesHolder resources
 * and pass the adapter version along. GDPR and CCPA choices go through DaroCoreSDK's propagate
 * methods as OPT_IN or OPT_OUT. COPPA choices are set on the global ConsentState and then pushed
 * to each network collected from the registered adapters.
 */
package droom.daro.adapter2;

import android.app.Application;
import android.content.Context;

import droom.daro.DaroCoreSDK;
import droom.daro.SDKConfig;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import droom.daro.ad.max.BuildConfig;
import droom.daro.core.consent.CcpaStatus;
import droom.daro.core.consent.CoppaStatus;
import droom.daro.core.consent.GdprStatus;
import droom.daro.mediation.sdk.adapters.AdNetworkSdk;
import droom.daro.mediation.sdk.adapters.NetworkCollector;
import droom.daro.mediation.sdk.consent.ConsentState;
import droom.daro.mediation.sdk.loader.AdLoaderFactory;
import droom.daro.mediation.sdk.nativeads.NativeViewIds;
import droom.daro.mediation.sdk.resources.ResourcesHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class DaroBridgeImpl implements DaroCoreSDK.Bridge {

    public static final DaroBridgeImpl INSTANCE = new DaroBridgeImpl();

    /**
     * Falls back to "debug" when the build version is empty or whitespace only. With "2.0.6" the
     * real version is used.
     */
    public static final String adapterVersion = StringsKt.isBlank(BuildConfig.ADAPTER_VERSION) ? "debug" : BuildConfig.ADAPTER_VERSION;

    /**
     * Computed once, on the first getValue. The static block below forces that during class
     * initialisation, so init, initAsync and the adapters map all see the same instance.
     */
    public static final Lazy adapter = LazyKt.lazy(DaroAdapterFactory.INSTANCE);

    // registers the adapter under its mediation type
    static {
        // Static initialisers run in source order, so this block must stay after the adapter
        // field; placed earlier, it would read a null lazy.
        DaroAdapterImpl value = (DaroAdapterImpl) adapter.getValue();
        DaroCoreSDK.adapters.put(value.getMediationType(), value);
    }

    @Override
    public final void grantCCPA(Context context, String str) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(str, "consentString");
        DaroCoreSDK.propagateCcpaConsent(context, CcpaStatus.OPT_IN, str);
    }

    @Override
    public final void grantCOPPA(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The global state is written before any network is notified, so ConsentState already
        // holds CHILD while onCoppaConsent runs.
        CoppaStatus status = CoppaStatus.CHILD;
        ConsentState.coppaStatus = status;
        Collection values = DaroCoreSDK.adapters.values();
        Intrinsics.checkNotNullExpressionValue(values, "<get-values>(...)");
        for (AdNetworkSdk networkSdk : (ArrayList<AdNetworkSdk>) NetworkCollector.collectNetworks(values)) {
            networkSdk.onCoppaConsent(context, status);
        }
    }

    @Override
    public final void grantGdpr(Context context, String str) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(str, "consentString");
        DaroCoreSDK.propagateGdprConsent(context, GdprStatus.OPT_IN, str);
    }

    @Override
    public final void init(Application application, SDKConfig sDKConfig) {
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(sDKConfig, "sdkConfig");
        NativeViewIds nativeViewIds = NativeViewIds.instance;
        Intrinsics.checkNotNullParameter(nativeViewIds, "resources");
        ResourcesHolder.resources = nativeViewIds;
        // startInit receives the same lazily created adapter that the static block registered.
        DaroCoreSDK.startInit((DaroAdapterImpl) adapter.getValue(), application, adapterVersion, sDKConfig);
    }

    @Override
    public final Object initAsync(Application application, SDKConfig sDKConfig, Continuation continuation) {
        NativeViewIds nativeViewIds = NativeViewIds.instance;
        Intrinsics.checkNotNullParameter(nativeViewIds, "resources");
        ResourcesHolder.resources = nativeViewIds;
        // Returns whatever initCoroutine returns for the caller's continuation, so a suspending
        // result passes straight back to the caller.
        return DaroCoreSDK.INSTANCE.initCoroutine((DaroAdapterImpl) adapter.getValue(), application, adapterVersion, sDKConfig, continuation);
    }

    @Override
    public final void openDebugger(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        DaroCoreSDK.openDebugger(context);
    }

    @Override
    public final void rejectCCPA(Context context, String str) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(str, "consentString");
        DaroCoreSDK.propagateCcpaConsent(context, CcpaStatus.OPT_OUT, str);
    }

    @Override
    public final void rejectCOPPA(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Mirrors grantCOPPA with NOT_CHILD: the global state is set first, then the same
        // collected networks are told.
        CoppaStatus status = CoppaStatus.NOT_CHILD;
        ConsentState.coppaStatus = status;
        Collection values = DaroCoreSDK.adapters.values();
        Intrinsics.checkNotNullExpressionValue(values, "<get-values>(...)");
        for (AdNetworkSdk networkSdk : (ArrayList<AdNetworkSdk>) NetworkCollector.collectNetworks(values)) {
            networkSdk.onCoppaConsent(context, status);
        }
    }

    @Override
    public final void rejectGdpr(Context context, String str) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(str, "consentString");
        DaroCoreSDK.propagateGdprConsent(context, GdprStatus.OPT_OUT, str);
    }

    @Override
    public final void setAppMuted(boolean z) {
        DaroCoreSDK daroCoreSDK = DaroCoreSDK.INSTANCE;
        daroCoreSDK.getClass();
        Collection values = DaroCoreSDK.adapters.values();
        Intrinsics.checkNotNullExpressionValue(values, "<get-values>(...)");
        Iterator it = values.iterator();
        // Mute goes to every registered adapter, cast as an AdLoaderFactory, not to the networks
        // collected for the consent calls.
        while (it.hasNext()) {
            ((AdLoaderFactory) it.next()).setAppMuted(z);
        }
    }

    @Override
    public final void setUserId(Context context, String str) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(str, "userId");
        // Delegated to DaroCoreSDK; the null check lets an empty user ID through unchanged.
        DaroCoreSDK.INSTANCE.setUserIdForAdapters(context, str);
    }
}
