/*
 * Wraps a caller continuation for RemoteAdEventLogger.emergencyCleanup: invokeSuspend stores the
 * incoming value, sets label's top bit, and calls emergencyCleanup again with this object.
 */
package droom.daro.mediation.sdk.adevents;

public final class InitContinuation extends droom.daro.a.hm.d {
    public Object result;
    public int label;
    public final RemoteAdEventLogger owner;

    public InitContinuation(RemoteAdEventLogger adEventLogger, droom.daro.a.hm.d continuation) {
        super(continuation);
        owner = adEventLogger;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= 0x80000000;
        return owner.emergencyCleanup(this);
    }
}
