/*
 * Listens to an AdView while it loads: a failure is mapped to a Daro load error for the loader,
 * and a success wraps the view in a BannerAdImpl that goes to the loader with its ad info. Clicks
 * and impressions seen here go only to the given listener, which also becomes the wrapper's event
 * log listener.
 */
package droom.daro.mediation.sdk.banner2;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;

import droom.daro.core.listener.DaroAdListener;
import droom.daro.core.listener.DaroAdLoadListener;
import droom.daro.loader.DaroDefaultAdLoader;
import droom.daro.mediation.sdk.info.AdErrorMapper;
import droom.daro.mediation.sdk.info.ResponseAdInfo;

import kotlin.jvm.internal.Intrinsics;

public final class BannerLoadListener extends AdListener {
    public final DaroDefaultAdLoader loader;
    public final AdView view;
    public final DaroAdListener listener;

    public BannerLoadListener(DaroDefaultAdLoader loader, AdView view, DaroAdListener listener) {
        this.loader = loader;
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        ResponseInfo responseInfo = view.getResponseInfo();
        if (responseInfo != null) {
            listener.onAdClicked(new ResponseAdInfo(responseInfo));
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        // No wrapper is built on failure; only the mapped error reaches the loader.
        loader.onAdLoadFail(AdErrorMapper.toDaroLoadError(p0));
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        ResponseInfo responseInfo = view.getResponseInfo();
        if (responseInfo != null) {
            listener.onAdImpression(new ResponseAdInfo(responseInfo));
        }
    }

    @Override
    public void onAdLoaded() {
        DaroAdLoadListener daroAdListener = loader;
        // Building the wrapper installs its own AdListener, replacing the view's current one for
        // later events.
        BannerAdImpl bannerAdImpl = new BannerAdImpl(view, listener);
        ResponseInfo responseInfo = view.getResponseInfo();
        // If a loaded view has no response info this throws before the loader hears of success.
        Intrinsics.checkNotNull(responseInfo);
        ResponseAdInfo adInfo = new ResponseAdInfo(responseInfo);
        daroAdListener.onAdLoadSuccess(bannerAdImpl, adInfo);
    }
}
