/*
 * Resumes CollectorAdapter.emit after a suspension. invokeSuspend keeps the resumed value in
 * result, sets label's sign bit and calls emit again with a null value and this object.
 */
package droom.daro.mediation.sdk.init;

public final class EmitContinuation extends droom.daro.a.Rm.d {

    public final CollectorAdapter owner;
    public Object result;
    public int label;

    public EmitContinuation(CollectorAdapter collectorAdapter, droom.daro.a.Pm.f continuation) {
        super(continuation);
        this.owner = collectorAdapter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        int i = this.label;
        this.label = i | Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
