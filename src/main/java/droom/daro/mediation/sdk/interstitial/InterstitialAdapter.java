/*
 * Starts an asynchronous load of a Google Mobile Ads interstitial for the mediation ad unit ID,
 * using a request built from the context and the Daro ad unit. loadAd returns Unit right away, and
 * InterstitialLoadCallback later reports either a wrapped ad or a mapped error to the given
 * loader.
 */
package droom.daro.mediation.sdk.interstitial;

import android.content.Context;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import kotlin.Unit;
import droom.daro.core.adunit.DaroInterstitialAdUnit;
import droom.daro.core.listener.DaroAdListener;
import droom.daro.loader.DaroDefaultAdLoader;
import droom.daro.mediation.sdk.loader.MediationAdLoader;
import droom.daro.mediation.sdk.request.AdRequestFactory;

public final class InterstitialAdapter extends MediationAdLoader {
    public InterstitialAdapter(
            Context context,
            DaroInterstitialAdUnit adUnit,
            String mediationAdUnitId
    ) {
        super(context, adUnit, mediationAdUnitId, null);
    }

    @Override
    public Unit loadAd(
            DaroDefaultAdLoader loader,
            DaroAdListener adListenerForEventLog
    ) {
        InterstitialAd.load(
                context,
                mediationAdUnitId,
                AdRequestFactory.create(context, adUnit),
                new InterstitialLoadCallback(loader, adListenerForEventLog)
        );
        return Unit.INSTANCE;
    }
}
