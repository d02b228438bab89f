/*
 * Builds the Google Mobile Ads AdRequest used to load ads for a DARO ad unit, attaching one
 * network-extras bundle per entry in EXTRAS_PROVIDERS. A first pass turns each provider into a
 * pair of adapter class and extras bundle. A second pass registers every pair on the request
 * builder. With the single provider listed, the request carries AppLovin extras that mute audio.
 */
package droom.daro.mediation.sdk.request;

import android.content.Context;
import android.os.Bundle;

import com.applovin.mediation.AppLovinExtras;
import com.applovin.mediation.ApplovinAdapter;
import com.google.android.gms.ads.AdRequest;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.adunit.DaroDefaultAdUnit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AdRequestFactory {
    public static final AdRequestFactory INSTANCE = new AdRequestFactory();
    /**
     * Holds one provider; the loop below casts every element to AppLovinExtrasProvider, so any
     * other element type would throw ClassCastException.
     */
    public static final List EXTRAS_PROVIDERS = CollectionsKt.listOf(AppLovinExtrasProvider.INSTANCE);

    public static AdRequest create(Context context, DaroDefaultAdUnit adUnit) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adUnit, "adUnit");
        AdRequest.Builder builder = new AdRequest.Builder();
        Iterable iterable = EXTRAS_PROVIDERS;
        ArrayList arrayList = new ArrayList();
        Iterator it = iterable.iterator();
        // Each provider contributes its adapter class and extras bundle.
        while (it.hasNext()) {
            ((AppLovinExtrasProvider) it.next()).getClass();
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(adUnit, "adUnit");
            // Pairs the AppLovin adapter class with AppLovin extras whose only setting is muted
            // audio; context and adUnit are checked but do not change the bundle.
            arrayList.add(new Pair(ApplovinAdapter.class, new AppLovinExtras.Builder().setMuteAudio(true).build()));
        }
        Iterator it2 = arrayList.iterator();
        // Registers each collected bundle under its adapter class, so the mediation layer hands
        // the extras to that adapter.
        while (it2.hasNext()) {
            Pair pair = (Pair) it2.next();
            builder.addNetworkExtrasBundle((Class) pair.getFirst(), (Bundle) pair.getSecond());
        }
        AdRequest build = builder.build();
        Intrinsics.checkNotNullExpressionValue(build, "build(...)");
        return build;
    }
}
