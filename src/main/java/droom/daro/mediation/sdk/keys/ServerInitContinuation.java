package droom.daro.mediation.sdk.keys;

public final class ServerInitContinuation extends droom.daro.a.hm.d {
    public final CompositeKeyResolver resolver;

    /**
     * @param resolver The object that the continuation belongs to (container of the suspending method)
     * @param completion  The completion to resume the coroutine
     */
    public ServerInitContinuation(CompositeKeyResolver resolver, droom.daro.a.hm.d completion) {
        super(completion);
        this.resolver = resolver;
    }

    /**
     * Holds the state kept across suspension.
     */
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks a resumed call of resolveServerInit.
        this.label |= Integer.MIN_VALUE;
        return resolver.resolveServerInit(null, this);
    }
}
