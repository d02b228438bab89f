package droom.daro.mediation.sdk.keys;

import droom.daro.mediation.sdk.cache.CachedAdUnitInfo;

public final class FetchResultContinuation extends droom.daro.a.hm.d {
    public final CompositeKeyResolver resolver;

    /**
     * @param resolver The object that the continuation belongs to (container of the suspending method)
     * @param completion  The completion to resume the coroutine
     */
    public FetchResultContinuation(CompositeKeyResolver resolver, droom.daro.a.fm.f completion) {
        super(completion);
        this.resolver = resolver;
    }

    public Object result;
    public int label;
    /**
     * Fields keep local state across suspension.
     */
    public CachedAdUnitInfo cache;
    public String appKey;
    public boolean isRetry;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks a resumed call; the null and false arguments are placeholders while
        // resuming.
        this.label |= Integer.MIN_VALUE;
        return resolver.resolveWithRecovery(null, false, this);
    }
}
