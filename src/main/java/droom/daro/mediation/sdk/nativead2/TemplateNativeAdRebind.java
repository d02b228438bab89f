/*
 * Template variant of NativeAdRebind. If holder is bound to adUnit, it copies the listener from
 * listenerState onto the existing view. Otherwise it rebinds container with a
 * TemplateNativeAdViewFactory, attaches the listener if one is present, and calls loadAd. Because
 * templateState is handed to the factory rather than read here, the template is looked up only
 * when a new view is built.
 */
package droom.daro.mediation.sdk.nativead2;

import android.widget.FrameLayout;

import droom.daro.adapter.J0.C1;
import droom.daro.compose.DaroAdViewHolder;
import droom.daro.compose.DaroNativeKt;
import droom.daro.core.adunit.DaroNativeAdUnit;
import droom.daro.view.DaroAdView;
import droom.daro.view.DaroAdViewListener;
import droom.daro.view.DaroNativeAdView;

import kotlin.jvm.functions.Function1;

public final class TemplateNativeAdRebind extends droom.daro.a.rm.v implements Function1 {
    public final DaroAdViewHolder holder;
    public final DaroNativeAdUnit adUnit;
    public final C1 listenerState;
    public final C1 templateState;

    public TemplateNativeAdRebind(DaroAdViewHolder holder, DaroNativeAdUnit adUnit, C1 listenerState, C1 templateState) {
        super(1);
        this.holder = holder;
        this.adUnit = adUnit;
        this.listenerState = listenerState;
        this.templateState = templateState;
    }

    @Override
    public final Object invoke(Object arg) {
        FrameLayout container = (FrameLayout) arg;
        droom.daro.a.rm.t.j(container, "container");
        // The listener, read through DaroNativeKt._access$DaroNative$lambda$2, is looked up on
        // every call. A null listener or a null existing view skips the assignment.
        if (holder.isBoundTo(adUnit)) {
            DaroAdViewListener listener = DaroNativeKt._access$DaroNative$lambda$2(listenerState);
            if (listener != null) {
                DaroAdView adView = (DaroNativeAdView) holder.getAdView();
                if (adView != null) {
                    adView.setListener(listener);
                }
            }
        } else {
            // A new view is requested only when holder is not bound to adUnit, and rebind's result
            // is cast to DaroNativeAdView.
            DaroNativeAdView adView = (DaroNativeAdView) holder.rebind(container, adUnit, new TemplateNativeAdViewFactory(adUnit, templateState));
            DaroAdViewListener listener = DaroNativeKt._access$DaroNative$lambda$2(listenerState);
            if (listener != null) {
                adView.setListener(listener);
            }
            // loadAd follows setListener, so any listener is attached before loading begins.
            adView.loadAd();
        }
        return droom.daro.adapter.Zl.L.INSTANCE;
    }
}
