package droom.daro.mediation.sdk.keys;

public final class FetchContinuation extends droom.daro.a.hm.d {
    public final InitCoordinator coordinator;

    /**
     * @param coordinator The object that the continuation belongs to (container of the suspending method)
     * @param completion  The completion to resume the coroutine
     */
    public FetchContinuation(InitCoordinator coordinator, droom.daro.a.hm.d completion) {
        super(completion);
        this.coordinator = coordinator;
    }

    /**
     * firstResult keeps an earlier result across suspension.
     */
    public Object firstResult;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks a resumed call, so initialize goes on from the saved label.
        this.label |= Integer.MIN_VALUE;
        return InitCoordinator.initialize(coordinator, null, this);
    }
}
