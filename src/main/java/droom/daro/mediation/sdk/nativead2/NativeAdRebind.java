/*
 * Update function for the FrameLayout host. When holder is already bound to adUnit, it only pushes
 * the current listener from listenerState onto the existing ad view. Otherwise holder.rebind
 * places a new view built by NativeAdViewFactory into container, the listener is attached, and
 * loadAd runs. loadAd is called only on the path where isBoundTo(adUnit) is false.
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

public final class NativeAdRebind extends droom.daro.a.rm.v implements Function1 {
    public final DaroAdViewHolder holder;
    public final DaroNativeAdUnit adUnit;
    public final C1 listenerState;
    public final NativeAdBindHelper binding;

    public NativeAdRebind(DaroAdViewHolder holder, DaroNativeAdUnit adUnit, C1 listenerState, NativeAdBindHelper binding) {
        super(1);
        this.holder = holder;
        this.adUnit = adUnit;
        this.listenerState = listenerState;
        this.binding = binding;
    }

    @Override
    public final Object invoke(Object arg) {
        FrameLayout container = (FrameLayout) arg;
        droom.daro.a.rm.t.j(container, "container");
        // The listener is re-read on every call, so a new listener in listenerState reaches an
        // already bound view without a rebind. A null listener leaves the view's current listener
        // in place.
        if (holder.isBoundTo(adUnit)) {
            DaroAdViewListener listener = DaroNativeKt._access$DaroNative$lambda$8(listenerState);
            if (listener != null) {
                DaroAdView adView = (DaroNativeAdView) holder.getAdView();
                // A null from getAdView() skips the listener step without error.
                if (adView != null) {
                    adView.setListener(listener);
                }
            }
        } else {
            // NativeAdViewFactory is built with the same adUnit and binding, and the result of
            // rebind is cast to DaroNativeAdView.
            DaroNativeAdView adView = (DaroNativeAdView) holder.rebind(container, adUnit, new NativeAdViewFactory(adUnit, binding));
            DaroAdViewListener listener = DaroNativeKt._access$DaroNative$lambda$8(listenerState);
            if (listener != null) {
                adView.setListener(listener);
            }
            // setListener runs before loadAd, so the listener is already attached when loading
            // starts.
            adView.loadAd();
        }
        return droom.daro.adapter.Zl.L.INSTANCE;
    }
}
