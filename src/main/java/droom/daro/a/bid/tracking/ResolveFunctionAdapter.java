/*
 * Exposes DaroFullscreenAdMarkupResolver.resolve as a four-argument function object; the
 * constructor records the target method's name, JVM signature and arity of 4, and invoke forwards
 * each call to the resolver.
 */
package droom.daro.a.bid.tracking;

import android.content.Context;

import droom.daro.a.rm.q;
import droom.daro.ad.DaroPrivacySignals;
import droom.daro.ad.interstitial.DaroFullscreenAdMarkupResolver;

public final class ResolveFunctionAdapter extends q implements droom.daro.a.qm.q {
    public ResolveFunctionAdapter(DaroFullscreenAdMarkupResolver daroFullscreenAdMarkupResolver) {
        super(4, daroFullscreenAdMarkupResolver, DaroFullscreenAdMarkupResolver.class, "resolve", "resolve(Landroid/content/Context;Ljava/lang/String;Ldroom/daro/ad/DaroPrivacySignals;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);
    }

    @Override
    public final Object invoke(Object context, Object markup, Object privacySignals, Object continuation) {
        // Each untyped argument is cast to resolve's parameter type in order, so a wrong type
        // throws ClassCastException before resolve runs.
        return ((DaroFullscreenAdMarkupResolver) this.receiver).resolve((Context) context, (String) markup, (DaroPrivacySignals) privacySignals, (droom.daro.a.fm.f) continuation);
    }
}
