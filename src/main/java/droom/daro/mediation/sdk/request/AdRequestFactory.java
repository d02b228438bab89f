package droom.daro.mediation.sdk.request;

import android.content.Context;
import android.os.Bundle;

import com.applovin.mediation.AppLovinExtras;
import com.applovin.mediation.ApplovinAdapter;
import com.google.android.gms.ads.AdRequest;

import droom.daro.a.Jm.s;
import droom.daro.a.Km.u;
import droom.daro.a.bn.t;
import droom.daro.core.adunit.DaroDefaultAdUnit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AdRequestFactory {
    public static final AdRequestFactory INSTANCE = new AdRequestFactory();
    public static final List EXTRAS_PROVIDERS = u.e(AppLovinExtrasProvider.INSTANCE);

    /**
     * Builds a new request on each call, adding each provider's network extras under its adapter
     * class. Every element of EXTRAS_PROVIDERS must be an AppLovinExtrasProvider, or the cast
     * below throws.
     */
    public static AdRequest create(Context context, DaroDefaultAdUnit adUnit) {
        t.j(context, "context");
        t.j(adUnit, "adUnit");
        AdRequest.Builder builder = new AdRequest.Builder();
        Iterable iterable = EXTRAS_PROVIDERS;
        ArrayList arrayList = new ArrayList();
        Iterator it = iterable.iterator();
        // Each provider contributes its adapter class and extras bundle.
        while (it.hasNext()) {
            ((AppLovinExtrasProvider) it.next()).getClass();
            t.j(context, "context");
            t.j(adUnit, "adUnit");
            // This bundle tells the AppLovin adapter to start its ads with audio muted.
            arrayList.add(new s(ApplovinAdapter.class, new AppLovinExtras.Builder().setMuteAudio(true).build()));
        }
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            s pair = (s) it2.next();
            builder.addNetworkExtrasBundle((Class) pair.d(), (Bundle) pair.g());
        }
        AdRequest build = builder.build();
        t.i(build, "build(...)");
        return build;
    }
}
