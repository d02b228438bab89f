/*
 * Receives the outcome of one app open load request and hands it to the loader. A loaded ad is
 * wrapped, which wires its revenue and full-screen callbacks, and is passed on with its response
 * info. A failure is mapped to the loader's error type.
 */
package droom.daro.mediation.sdk.appopen2;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;

import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.listener.DaroAdListener;
import droom.daro.loader.DaroDefaultAdLoader;
import droom.daro.mediation.sdk.mapping.ErrorMapper;
import droom.daro.mediation.sdk.mapping.ResponseAdInfo;

public final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final DaroDefaultAdLoader loader;
    public final DaroAdListener listener;

    public AppOpenLoadCallback(DaroDefaultAdLoader loader, DaroAdListener daroAdListener) {
        this.loader = loader;
        this.listener = daroAdListener;
    }

    @Override // com.google.android.gms.ads.AdLoadCallback
    public void onAdLoaded(AppOpenAd appOpenAd) {
        Intrinsics.checkNotNullParameter(appOpenAd, "appOpenAd");
        // Wrapping first puts the callbacks in place before the loader, or anyone it passes the ad
        // to, can show it. The listener given here becomes the wrapper's event log listener.
        AppOpenAdWrapper wrapper = new AppOpenAdWrapper(appOpenAd, this.listener);
        ResponseInfo responseInfo = appOpenAd.getResponseInfo();
        this.loader.onAdLoadSuccess(wrapper, new ResponseAdInfo(responseInfo));
    }

    @Override // com.google.android.gms.ads.AdLoadCallback
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Intrinsics.checkNotNullParameter(loadAdError, "loadAdError");
        // The load error is converted by ErrorMapper, and no wrapper is created on this path.
        this.loader.onAdLoadFail(ErrorMapper.toLoadError(loadAdError));
    }
}
