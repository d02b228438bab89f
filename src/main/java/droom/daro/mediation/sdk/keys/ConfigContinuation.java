package droom.daro.mediation.sdk.keys;

public final class ConfigContinuation extends droom.daro.a.hm.d {
    public final KeyResolver keyResolver;

    /**
     * @param keyResolver The object that the continuation belongs to (container of the suspending method)
     * @param completion  The completion to resume the coroutine
     */
    public ConfigContinuation(KeyResolver keyResolver, droom.daro.a.fm.f completion) {
        super(completion);
        this.keyResolver = keyResolver;
    }

    /**
     * Holds the state kept across suspension.
     */
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object result) throws AdUnitIdentityException {
        this.result = result;
        // Sign bit marks a resumed call of loadEntry$suspendImpl.
        this.label |= Integer.MIN_VALUE;
        return KeyResolver.loadEntry$suspendImpl(keyResolver, null, this);
    }
}
