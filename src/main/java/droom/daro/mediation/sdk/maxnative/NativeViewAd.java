package droom.daro.mediation.sdk.maxnative;

import android.view.View;

import com.applovin.mediation.nativeAds.MaxNativeAdView;

import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.listener.DaroAdListener;
import droom.daro.core.model.DaroViewAd;

/**
 * Wrapper class to hold the [MaxNativeAdView] and [MaxNativeAdWrapper]
 * We keep the [MaxNativeAdWrapper] to help destroy it when the [destroy] is called.
 *
 * @param view The view to be used for the native ad
 * @param nativeAd Wrapper for the native ad data
 */
public final class NativeViewAd extends DaroViewAd {
    public final MaxNativeAdView view;
    public final MaxNativeAdWrapper nativeAd;

    public NativeViewAd(MaxNativeAdView view, MaxNativeAdWrapper nativeAd) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(nativeAd, "nativeAd");
        this.view = view;
        this.nativeAd = nativeAd;
    }

    @Override
    public final View getView() {
        return this.view;
    }

    /**
     * Destroying the view ad destroys the wrapper, which in turn destroys the shared loader, so
     * the wrapper cannot be used after this.
     */
    @Override
    public final void destroy() {
        this.nativeAd.destroy();
    }

    @Override
    public final void setListener(DaroAdListener daroAdListener) {
        Intrinsics.checkNotNullParameter(daroAdListener, "listener");
        // The listener is set on the wrapper, because the wrapper is what dispatches the click and
        // impression callbacks.
        this.nativeAd.setListener(daroAdListener);
    }

    @Override
    public final String toString() {
        return "DaroMNativeViewAd(view=" + this.view + ", nativeAd=" + this.nativeAd + ")";
    }

    @Override
    public final int hashCode() {
        int result = this.view.hashCode();
        return (result * 31) + this.nativeAd.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NativeViewAd)) {
            return false;
        }
        return Intrinsics.areEqual(this.view, ((NativeViewAd) other).view) && Intrinsics.areEqual(this.nativeAd, ((NativeViewAd) other).nativeAd);
    }
}
