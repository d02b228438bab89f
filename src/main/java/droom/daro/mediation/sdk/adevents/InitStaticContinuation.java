/*
 * Has the same role as InitContinuation without an owner: invokeSuspend saves the value, sets
 * label's top bit and re-enters RemoteAdEventLogger.runEmergencyCleanup with itself.
 */
package droom.daro.mediation.sdk.adevents;

public final class InitStaticContinuation extends droom.daro.a.hm.d {
    public Object result;
    public int label;

    public InitStaticContinuation(droom.daro.a.hm.d continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return RemoteAdEventLogger.runEmergencyCleanup(this);
    }
}
