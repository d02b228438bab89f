/*
 * Forwards Max native ad clicks for one MaxNativeAdWrapper, always to its event-log listener, then
 * to its optional listener when one has been set.
 */
package droom.daro.mediation.sdk.maxnative;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;

import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.listener.DaroAdListener;
import droom.daro.mediation.sdk.max.MaxAdInfo;

public final class NativeAdClickListener extends MaxNativeAdListener {
    public final MaxNativeAdWrapper nativeAd;

    public NativeAdClickListener(MaxNativeAdWrapper nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public final void onNativeAdClicked(MaxAd ad) {
        Intrinsics.checkNotNullParameter(ad, "p0");
        DaroAdListener eventLogListener = this.nativeAd.eventLogListener;
        Intrinsics.checkNotNullParameter(ad, "<this>");
        eventLogListener.onAdClicked(new MaxAdInfo(ad));
        // The listener is read at click time, so one set after the ad loaded still receives
        // clicks; when it is null, only the event log is told.
        DaroAdListener adLoadListener = this.nativeAd.listener;
        if (adLoadListener != null) {
            Intrinsics.checkNotNullParameter(ad, "<this>");
            adLoadListener.onAdClicked(new MaxAdInfo(ad));
        }
    }
}
