package droom.daro.mediation.sdk.keys;

public final class AwaitInitContinuation extends droom.daro.a.hm.d {
    public final InitCoordinator coordinator;

    /**
     * @param coordinator The object that the continuation belongs to (container of the suspending method)
     * @param completion  The completion to resume the coroutine
     */
    public AwaitInitContinuation(InitCoordinator coordinator, droom.daro.a.hm.d completion) {
        super(completion);
        this.coordinator = coordinator;
    }

    /**
     * Holds the state kept across suspension.
     */
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks a resumed call, so retryInitInBackground goes on from the
        // saved label and not from a fresh call.
        this.label |= Integer.MIN_VALUE;
        return InitCoordinator.retryInitInBackground(coordinator, null, null, this);
    }
}
