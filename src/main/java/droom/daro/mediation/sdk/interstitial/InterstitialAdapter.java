package droom.daro.mediation.sdk.interstitial;

import android.content.Context;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import droom.daro.a.Jm.L;
import droom.daro.core.adunit.DaroInterstitialAdUnit;
import droom.daro.core.listener.DaroAdListener;
import droom.daro.loader.DaroDefaultAdLoader;
import droom.daro.mediation.sdk.adapter.BaseAdapter;
import droom.daro.mediation.sdk.request.AdRequestFactory;

/**
 * Loads interstitials from the Google Mobile Ads SDK for one Daro ad unit.
 */
public final class InterstitialAdapter extends BaseAdapter {
    public InterstitialAdapter(
            Context context,
            DaroInterstitialAdUnit adUnit,
            String mediationAdUnitId
    ) {
        super(context, adUnit, mediationAdUnitId, null);
    }

    @Override
    public L loadInterstitial(
            DaroDefaultAdLoader loader,
            DaroAdListener adListenerForEventLog
    ) {
        // The load runs asynchronously. Success or failure arrives later through the callback, not
        // through the return value.
        InterstitialAd.load(
                context,
                mediationAdUnitId,
                AdRequestFactory.createAdRequest(context, adUnit),
                new InterstitialLoadCallback(loader, adListenerForEventLog)
        );
        return L.INSTANCE;
    }
}
