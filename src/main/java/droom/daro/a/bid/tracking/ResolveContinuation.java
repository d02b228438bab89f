/*
 * Resumable state for a suspended DaroFullscreenAdMarkupResolver.resolve call: its public fields
 * hold the call's progress and saved values, and invokeSuspend re-enters resolve with this object
 * as the continuation.
 */
package droom.daro.a.bid.tracking;

import droom.daro.ad.DaroPrivacySignals;
import droom.daro.ad.interstitial.DaroFullscreenAdMarkupResolver;

public final class ResolveContinuation extends droom.daro.a.hm.d {
    public Object context;
    public Object outcome;
    public DaroPrivacySignals privacySignals;
    public final DaroFullscreenAdMarkupResolver resolver;

    public int state;
    public String markup;
    public Object result;

    public ResolveContinuation(DaroFullscreenAdMarkupResolver daroFullscreenAdMarkupResolver, droom.daro.a.fm.f continuation) {
        super(continuation);
        this.resolver = daroFullscreenAdMarkupResolver;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the call as a resumption of the suspended resolve.
        this.state |= Integer.MIN_VALUE;
        // The null arguments carry nothing, so anything resolve needs when resumed must come from
        // this object's fields.
        return this.resolver.resolve(null, null, null, this);
    }
}
