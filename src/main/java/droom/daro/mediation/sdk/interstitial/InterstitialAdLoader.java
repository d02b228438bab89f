/*
 * Requests interstitial ads from Google Mobile Ads on behalf of a Daro interstitial ad unit. It
 * uses the inherited context, ad unit and mediation ad unit id. loadAd only starts the request,
 * and the result arrives later through an AdLoadCallback bound to the given loader and listener.
 */
package droom.daro.mediation.sdk.interstitial;

import android.content.Context;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import kotlin.Unit;
import droom.daro.core.adunit.DaroInterstitialAdUnit;
import droom.daro.core.listener.DaroAdListener;
import droom.daro.loader.DaroDefaultAdLoader;
import droom.daro.mediation.sdk.admob.AdRequestConfig;
import droom.daro.mediation.sdk.admob.AdRequestFactory;
import droom.daro.mediation.sdk.loader.MediationAdLoader;

import kotlin.jvm.internal.Intrinsics;

/**
 * Implements a function for requesting interstitial ads in {@link MediationAdLoader}.
 */
public final class InterstitialAdLoader extends MediationAdLoader {

    public InterstitialAdLoader(
            final Context context,
            final DaroInterstitialAdUnit adUnit,
            final String mediationAdUnitId
    ) {
        // The base class receives null as its last argument. The argument checks run only after
        // the super call has stored the values.
        super(context, adUnit, mediationAdUnitId, null);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adUnit, "adUnit");
        Intrinsics.checkNotNullParameter(mediationAdUnitId, "mediationAdUnitId");
    }
    
    @Override
    public final Unit loadAd(DaroDefaultAdLoader loader, DaroAdListener listener) {
        String mediationAdUnitId = this.mediationAdUnitId;
        AdRequestConfig requestConfig = AdRequestFactory.Companion;
        requestConfig.getClass();
        // A fresh request is built from the context and ad unit on each call. InterstitialAd.load
        // returns before loading finishes, so success or failure reaches the loader only through
        // the callback.
        InterstitialAd.load(context, mediationAdUnitId, AdRequestConfig.buildRequest(context, adUnit), new AdLoadCallback(loader, listener));
        return Unit.INSTANCE;
    }
}
