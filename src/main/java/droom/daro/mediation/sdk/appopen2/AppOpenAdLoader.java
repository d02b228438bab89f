/*
 * Starts an app open ad load for one ad unit. It builds a request from the stored context and ad
 * unit, then fires the asynchronous load with a callback that reports success or failure to the
 * given loader. loadAd returns as soon as the request is issued, so its return value says nothing
 * about whether an ad will arrive.
 */
package droom.daro.mediation.sdk.appopen2;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import droom.daro.core.adunit.DaroAppOpenAdUnit;
import droom.daro.core.listener.DaroAdListener;
import droom.daro.loader.DaroDefaultAdLoader;
import droom.daro.mediation.sdk.loader.MediationAdLoader;
import droom.daro.mediation.sdk.request.AdRequestFactory;

public final class AppOpenAdLoader extends MediationAdLoader {
    public AppOpenAdLoader(Context context, DaroAppOpenAdUnit daroAppOpenAdUnit, String mediationAdUnitId) {
        super(context, daroAppOpenAdUnit, mediationAdUnitId, null);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(daroAppOpenAdUnit, "adUnit");
        Intrinsics.checkNotNullParameter(mediationAdUnitId, "mediationAdUnitId");
    }

    @Override // droom.daro.mediation.sdk.adapter.BaseAdapter
    public final Unit loadAd(DaroDefaultAdLoader loader, DaroAdListener adListener) {
        Context context = this.context;
        String mediationAdUnitId = this.mediationAdUnitId;
        AdRequest adRequest = AdRequestFactory.create(context, this.adUnit);
        // The adListener passed in becomes the event log listener of any wrapper the callback
        // later builds.
        AppOpenAd.load(context, mediationAdUnitId, adRequest, new AppOpenLoadCallback(loader, adListener));
        return Unit.INSTANCE;
    }
}
