/*
 * Records a successful preload as a PreloadResult: the ad, its info and a loadedAt value, all
 * fixed at construction.
 */
package droom.daro.mediation.sdk.adfetch;

import droom.daro.core.model.DaroAd;
import droom.daro.core.model.DaroAdInfo;

public final class LoadedState implements PreloadResult {
    public final DaroAd ad;
    public final DaroAdInfo adInfo;
    /**
     * Set only by the constructor and, unlike the other two fields, exposed without a getter.
     */
    public final long loadedAt;

    public final DaroAd getAd() {
        return this.ad;
    }

    public final DaroAdInfo getAdInfo() {
        return this.adInfo;
    }

    public LoadedState(DaroAd daroAd, DaroAdInfo daroAdInfo, long loadedAt) {
        this.ad = daroAd;
        this.adInfo = daroAdInfo;
        this.loadedAt = loadedAt;
    }
}
