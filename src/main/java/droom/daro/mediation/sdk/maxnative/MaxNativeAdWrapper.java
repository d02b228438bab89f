/*
 * Exposes a loaded Max native ad as a DaroNativeAd. It owns the MaxAd and its MaxNativeAdLoader,
 * takes over the loader's native and revenue callbacks, and builds a view ad through
 * NativeAdViewFactory. Impressions and clicks go first to the event-log listener, then to the
 * optional listener given to setListener, and each impression also reports revenue through
 * PaidEventReporter with the wrapper's ILRD. getAssetTypes reports which creative assets the ad
 * actually carries, and destroy releases both the ad and its loader.
 */
package droom.daro.mediation.sdk.maxnative;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import droom.daro.core.listener.DaroAdListener;
import droom.daro.core.model.DaroNativeAd;
import droom.daro.core.model.DaroNativeAdBinder;
import droom.daro.core.model.DaroViewAd;
import droom.daro.core.model.NativeAdAssetType;
import droom.daro.mediation.sdk.max.MaxAdInfo;
import droom.daro.mediation.sdk.revenue.PaidEventReporter;

import java.util.Set;

/**
 * Wraps [MaxNativeAdLoader], [MaxAd] and [DaroAdListener] to create a [DaroNativeAd].
 */
public final class MaxNativeAdWrapper extends DaroNativeAd {
    public final MaxAd ad;
    public final MaxNativeAdLoader adLoader;
    /**
     * Supplied at construction, null-checked, and notified of every impression and click.
     */
    public final DaroAdListener eventLogListener;
    /**
     * Optional second recipient; it stays null until setListener is called, and while null only
     * the event-log listener is notified.
     */
    public DaroAdListener listener;

    
    public MaxNativeAdWrapper(MaxAd ad, MaxNativeAdLoader maxAdLoader, DaroAdListener adListenerForEventLog) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        Intrinsics.checkNotNullParameter(maxAdLoader, "maxAdLoader");
        Intrinsics.checkNotNullParameter(adListenerForEventLog, "adListenerForEventLog");
        this.ad = ad;
        this.adLoader = maxAdLoader;
        this.eventLogListener = adListenerForEventLog;
        // Replaces the NativeAdLoadListener installed by MaxNativeAdUnitLoader, so from here on
        // the loader's native callbacks, including clicks, go to a NativeAdClickListener bound to
        // this wrapper.
        this.adLoader.setNativeAdListener(new NativeAdClickListener(this));
        // Each revenue callback from the loader is treated as an impression; see notifyImpression.
        this.adLoader.setRevenueListener(revenueAd -> notifyImpression(this, revenueAd));
    }

    @Override
    public final void setListener(DaroAdListener daroAdListener) {
        Intrinsics.checkNotNullParameter(daroAdListener, "listener");
        this.listener = daroAdListener;
    }

    @Override
    public final void destroy() {
        // Releases the loaded ad through its loader, then destroys the loader itself;
        // NativeViewAd.destroy also forwards here.
        this.adLoader.destroy(this.ad);
        this.adLoader.destroy();
    }

    @Override
    public final DaroViewAd buildViewAdWithBinder(Context context, DaroNativeAdBinder adBinder) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adBinder, "adBinder");
        // The view ad keeps a reference to this wrapper, so listener and destroy calls on it are
        // forwarded here. It also receives this wrapper's ILRD.
        NativeViewAd viewAd = new NativeViewAd(NativeAdViewFactory.INSTANCE.createNativeAdView(adBinder, context, this.ad, this.adLoader), this);
        viewAd.setIlrd$sdk_release(getIlrd$sdk_release());
        return viewAd;
    }

    @Override
    public final Set getAssetTypes() {
        MaxAd maxAd = this.ad;
        Intrinsics.checkNotNullParameter(maxAd, "<this>");
        // The set stays empty when the MaxAd carries no native ad.
        Set assetTypes = SetsKt.createSetBuilder();
        MaxNativeAd nativeAd = maxAd.getNativeAd();
        if (nativeAd != null) {
            Intrinsics.checkNotNull(nativeAd);
            CharSequence title = nativeAd.getTitle();
            // Text assets count only when present and not blank, so a title made only of spaces is
            // left out.
            if (!(title == null || StringsKt.isBlank(title))) {
                assetTypes.add(NativeAdAssetType.TITLE);
            }
            String advertiser = nativeAd.getAdvertiser();
            if (!(advertiser == null || StringsKt.isBlank(advertiser))) {
                assetTypes.add(NativeAdAssetType.ADVERTISER);
            }
            String body = nativeAd.getBody();
            if (!(body == null || StringsKt.isBlank(body))) {
                assetTypes.add(NativeAdAssetType.BODY);
            }
            // The icon counts if its image has either a drawable or a URI; a missing icon adds
            // nothing.
            Drawable iconDrawable = nativeAd.getIcon() != null ? ((MaxNativeAd.MaxNativeAdImage) nativeAd.getIcon()).getDrawable() : null;
            if (iconDrawable == null) {
                Uri iconUri = nativeAd.getIcon() != null ? ((MaxNativeAd.MaxNativeAdImage) nativeAd.getIcon()).getUri() : null;
                if (iconUri != null) {
                    assetTypes.add(NativeAdAssetType.ICON);
                }
            } else if (iconDrawable != null) {
                assetTypes.add(NativeAdAssetType.ICON);
            }
            Drawable mainImageDrawable = nativeAd.getMainImage() != null ? ((MaxNativeAd.MaxNativeAdImage) nativeAd.getMainImage()).getDrawable() : null;
            if (mainImageDrawable == null) {
                Uri mainImageUri = nativeAd.getMainImage() != null ? ((MaxNativeAd.MaxNativeAdImage) nativeAd.getMainImage()).getUri() : null;
                // Media counts when the main image has a drawable or a URI, or, failing both, when
                // the ad has a media view.
                if (mainImageUri != null || nativeAd.getMediaView() != null) {
                    assetTypes.add(NativeAdAssetType.MEDIA);
                }
            } else if (mainImageDrawable != null) {
                assetTypes.add(NativeAdAssetType.MEDIA);
            }
            String callToAction = nativeAd.getCallToAction();
            if (!(callToAction == null || StringsKt.isBlank(callToAction))) {
                assetTypes.add(NativeAdAssetType.CALL_TO_ACTION);
            }
        }
        return SetsKt.build(assetTypes);
    }

    /**
     * The order is the event-log listener, then the optional listener, then the revenue report.
     * Each one gets its own MaxAdInfo built from the revenue callback's ad.
     */
    public static final void notifyImpression(MaxNativeAdWrapper maxNativeAdWrapper, MaxAd maxAd) {
        Intrinsics.checkNotNullParameter(maxAd, "ad");
        DaroAdListener daroAdListener = maxNativeAdWrapper.eventLogListener;
        Intrinsics.checkNotNullParameter(maxAd, "<this>");
        daroAdListener.onAdImpression(new MaxAdInfo(maxAd));
        DaroAdListener daroAdListener2 = maxNativeAdWrapper.listener;
        if (daroAdListener2 != null) {
            Intrinsics.checkNotNullParameter(maxAd, "<this>");
            daroAdListener2.onAdImpression(new MaxAdInfo(maxAd));
        }
        Intrinsics.checkNotNullParameter(maxAd, "<this>");
        PaidEventReporter.reportRevenue(maxAd, maxNativeAdWrapper.getIlrd$sdk_release(), new MaxAdInfo(maxAd));
    }
}
