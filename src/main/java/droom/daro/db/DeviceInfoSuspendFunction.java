/*
 * Suspend function object of arity two, as passed to the base class. Its invoke makes a fresh
 * instance through create for every call and runs invokeSuspend on that instance. The body ignores
 * both inputs and returns Dk0.g0() after passing it, labelled "getDefaultInstance(...)", to
 * droom.daro.a.rm.t.i.
 */
package droom.daro.db;

import droom.daro.db.Dk0;
import droom.daro.a.hm.m;
import droom.daro.a.qm.o;

public final class DeviceInfoSuspendFunction extends m implements o {

    public DeviceInfoSuspendFunction(droom.daro.a.fm.f continuation) {
        super(2, continuation);
    }

    @Override
    public final droom.daro.a.fm.f create(Object value, droom.daro.a.fm.f continuation) {
        return new DeviceInfoSuspendFunction(continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((DeviceInfoSuspendFunction) create((Dk0) value, (droom.daro.a.fm.f) continuation)).invokeSuspend(droom.daro.adapter.Zl.L.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        droom.daro.a.gm.c.g();
        droom.daro.adapter.Zl.v.b(result);
        Dk0 defaultInstance = Dk0.g0();
        droom.daro.a.rm.t.i(defaultInstance, "getDefaultInstance(...)");
        return defaultInstance;
    }
}
