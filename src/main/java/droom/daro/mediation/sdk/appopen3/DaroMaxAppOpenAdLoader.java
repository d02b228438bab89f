/*
 * Starts an AppLovin MAX app open load for the mediation ad unit id and sends the outcome to the
 * given DaroDefaultAdLoader through AppOpenAdLoadCallback. The callback reads this adapter's
 * serialNumber to set the placement of the loaded ad.
 */
package droom.daro.mediation.sdk.appopen3;

import android.content.Context;

import com.applovin.mediation.ads.MaxAppOpenAd;

import droom.daro.adapter2.Jm.L;
import droom.daro.a.bn.t;
import droom.daro.core.adunit.DaroAppOpenAdUnit;
import droom.daro.core.listener.DaroAdListener;
import droom.daro.loader.DaroDefaultAdLoader;
import droom.daro.mediation.sdk.adapter.BaseAdapter;

public final class DaroMaxAppOpenAdLoader extends BaseAdapter {
    public DaroMaxAppOpenAdLoader(Context context, DaroAppOpenAdUnit appOpenAdUnit, String mediationAdUnitId, Long l) {
        super(context, appOpenAdUnit, mediationAdUnitId, l);
        t.j(context, "context");
        t.j(appOpenAdUnit, "appOpenAdUnit");
        t.j(mediationAdUnitId, "mediationAdUnitId");
    }

    @Override
    public final L startLoad(DaroDefaultAdLoader loader, DaroAdListener listener) {
        // Every startLoad call creates a new MaxAppOpenAd, and its listener is set before loadAd
        // so that the load result reaches the callback.
        MaxAppOpenAd maxAppOpenAd = new MaxAppOpenAd(this.mediationAdUnitId);
        maxAppOpenAd.setListener(new AppOpenAdLoadCallback(loader, maxAppOpenAd, this, listener));
        maxAppOpenAd.loadAd();
        return L.INSTANCE;
    }
}
