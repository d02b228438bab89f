/*
 * Builds and loads one banner AdView. loadAd sizes the view from the ad unit's banner size, sets
 * the mediation unit id and a load callback, then posts the actual request to the main thread. The
 * request is built later on that thread, from the view's context and the ad unit. Results reach
 * the loader asynchronously through the callback, so loadAd returns before anything is known.
 */
package droom.daro.mediation.sdk.banner;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import droom.daro.core.adunit.DaroBannerAdUnit;
import droom.daro.core.listener.DaroAdListener;
import droom.daro.core.model.DaroBannerSize;
import droom.daro.loader.DaroDefaultAdLoader;
import droom.daro.mediation.sdk.loader.MediationAdLoader;
import droom.daro.mediation.sdk.request.AdRequestFactory;

public final class BannerAdLoader extends MediationAdLoader {
    public final DaroBannerSize bannerSize;

    public BannerAdLoader(Context context, DaroBannerAdUnit daroBannerAdUnit, String mediationAdUnitId) {
        super(context, daroBannerAdUnit, mediationAdUnitId, null);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(daroBannerAdUnit, "adUnit");
        Intrinsics.checkNotNullParameter(mediationAdUnitId, "mediationAdUnitId");
        // Read once here, so each load uses the size the ad unit had when this loader was created.
        this.bannerSize = daroBannerAdUnit.getBannerSize();
    }

    public final void loadAdOnMainThread(AdView adView) {
        // Posting instead of loading directly lets loadAd be called from any thread while the
        // request is still issued on the main looper of the view's context.
        new Handler(adView.getContext().getMainLooper()).post(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                BannerAdLoader.loadAdRequest(adView, BannerAdLoader.this);
            }
        });
    }

    public static final void loadAdRequest(AdView adView, BannerAdLoader loader) {
        Context context = adView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // The request is built inside the posted task, so it reflects the ad unit's state when the
        // task runs, not when loadAd was called.
        AdRequest createAdRequest = AdRequestFactory.create(context, loader.adUnit);
        adView.loadAd(createAdRequest);
    }

    @Override // droom.daro.mediation.sdk.adapter.BaseAdapter
    public final Unit loadAd(DaroDefaultAdLoader loader, DaroAdListener adListener) {
        AdSize adSize;
        AdView adView = new AdView(this.context);
        // MREC maps to the 300x250 medium rectangle and Banner to the 320x50 standard banner. Any
        // other size value throws, so adding a size means adding a case here.
        switch (this.bannerSize) {
            case MREC:
                adSize = AdSize.MEDIUM_RECTANGLE;
                Intrinsics.checkNotNullExpressionValue(adSize, "MEDIUM_RECTANGLE");
                break;
            case Banner:
                adSize = AdSize.BANNER;
                Intrinsics.checkNotNullExpressionValue(adSize, "BANNER");
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        adView.setAdSize(adSize);
        adView.setAdUnitId(this.mediationAdUnitId);
        // The callback is attached before the load is posted, so neither the success nor the
        // failure result can arrive unheard.
        adView.setAdListener(new BannerLoadCallback(loader, adView, adListener));
        loadAdOnMainThread(adView);
        return Unit.INSTANCE;
    }
}
