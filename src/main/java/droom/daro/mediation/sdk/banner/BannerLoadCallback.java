/*
 * Listens to one AdView while it loads. A successful load wraps the view and hands the wrapper to
 * the loader, and a failure is mapped and reported. Clicks and impressions that arrive while this
 * is the view's listener reach only the event log listener, since no app listener exists yet. Once
 * the wrapper is built, it installs its own listener on the view, so this one stops receiving
 * events.
 */
package droom.daro.mediation.sdk.banner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;

import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.listener.DaroAdListener;
import droom.daro.loader.DaroDefaultAdLoader;
import droom.daro.mediation.sdk.mapping.ErrorMapper;
import droom.daro.mediation.sdk.mapping.ResponseAdInfo;

public final class BannerLoadCallback extends AdListener {
    public final DaroDefaultAdLoader loader;
    public final AdView adView;
    public final DaroAdListener listener;

    public BannerLoadCallback(DaroDefaultAdLoader loader, AdView adView, DaroAdListener daroAdListener) {
        this.loader = loader;
        this.adView = adView;
        this.listener = daroAdListener;
    }

    @Override // com.google.android.gms.ads.AdListener
    public void onAdClicked() {
        super.onAdClicked();
        ResponseInfo responseInfo = this.adView.getResponseInfo();
        // Events without response info are skipped, because no ad info can be built for them.
        if (responseInfo != null) {
            DaroAdListener daroAdListener = this.listener;
            daroAdListener.onAdClicked(new ResponseAdInfo(responseInfo));
        }
    }

    @Override // com.google.android.gms.ads.AdListener
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Intrinsics.checkNotNullParameter(loadAdError, "p0");
        this.loader.onAdLoadFail(ErrorMapper.toLoadError(loadAdError));
    }

    @Override // com.google.android.gms.ads.AdListener
    public void onAdImpression() {
        super.onAdImpression();
        ResponseInfo responseInfo = this.adView.getResponseInfo();
        if (responseInfo != null) {
            DaroAdListener daroAdListener = this.listener;
            daroAdListener.onAdImpression(new ResponseAdInfo(responseInfo));
        }
    }

    @Override // com.google.android.gms.ads.AdListener
    public void onAdLoaded() {
        // Building the wrapper swaps this callback out as the view's listener before the loader
        // ever sees the wrapper.
        BannerAdWrapper wrapper = new BannerAdWrapper(this.adView, this.listener);
        ResponseInfo responseInfo = this.adView.getResponseInfo();
        // Unlike the click and impression paths, a missing response info is not tolerated at load
        // time.
        Intrinsics.checkNotNull(responseInfo);
        this.loader.onAdLoadSuccess(wrapper, new ResponseAdInfo(responseInfo));
    }
}
