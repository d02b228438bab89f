/*
 * Records only that a preload succeeded. The ad and its info are cast and checked but otherwise
 * ignored, so nothing about the loaded ad reaches the log.
 */
package droom.daro.mediation.sdk.appopen3;

import droom.daro.adapter.Zl.L;
import droom.daro.a.qm.o;
import droom.daro.a.rm.t;
import droom.daro.a.rm.v;
import droom.daro.core.model.DaroAdInfo;
import droom.daro.core.model.DaroAppOpenAd;
import droom.daro.mediation.sdk.log.DaroLogger2;

/**
 * Preload success callback that logs successful ad load events.
 */
public final class PreloadSuccessLogger extends v implements o {

    /**
     * A single shared instance is enough because the class holds no fields.
     */
    public static final PreloadSuccessLogger INSTANCE = new PreloadSuccessLogger();

    public PreloadSuccessLogger() {
        super(2);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Both casts still run, so an argument of the wrong type fails before the log line is
        // written.
        DaroAppOpenAd ad = (DaroAppOpenAd) p1;
        DaroAdInfo adInfo = (DaroAdInfo) p2;
        t.j(ad, "<anonymous parameter 0>");
        t.j(adInfo, "<anonymous parameter 1>");
        // The same fixed text is written for every success, whatever ad was loaded.
        DaroLogger2.logWithTag("AppOpenAdManager", "app open ad preload success");
        return L.INSTANCE;
    }
}
