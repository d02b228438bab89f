package droom.daro.mediation.sdk.appopen3;

import droom.daro.adapter.Zl.L;
import droom.daro.a.qm.o;
import droom.daro.a.rm.t;
import droom.daro.a.rm.v;
import droom.daro.core.appopen.DaroAppOpenAdManager;
import droom.daro.core.model.DaroAdInfo;
import droom.daro.core.model.DaroAppOpenAd;
import droom.daro.mediation.sdk.log.DaroLogger2;

/**
 * Success callback that caches the loaded ad.
 *
 * Once an ad loads successfully, it is stored in the manager's cache and the
 * wrapped callback is invoked with the ad and its info.
 */
public final class LoadSuccessCallback extends v implements o {

    public final DaroAppOpenAdManager manager;

    public final o callback;

    public LoadSuccessCallback(DaroAppOpenAdManager manager, o callback) {
        super(2);
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        DaroAppOpenAd ad = (DaroAppOpenAd) p1;
        DaroAdInfo adInfo = (DaroAdInfo) p2;
        t.j(ad, "ad");
        t.j(adInfo, "adInfo");
        // The ad is cached before the callback runs, so the callback already sees the cache
        // filled.
        this.manager.cacheLoadedAd$sdk_release(ad);
        DaroLogger2.logWithTag("AppOpenAdManager", "App open ad loaded and cached");
        // The wrapped callback gets the same ad and info the cache received.
        this.callback.invoke(ad, adInfo);
        return L.INSTANCE;
    }
}
