/*
 * Each zzb call passes qk0.a().a(2) through gz0.b, hands the result to dS0.b and returns it;
 * getInstance returns the shared Sd0.a.
 */
package droom.daro.db;

import droom.daro.db.Sd0;
import droom.daro.db.UR0;
import droom.daro.db.Zy0;
import droom.daro.db.dS0;
import droom.daro.db.gz0;
import droom.daro.db.qk0;

public final class DefaultInstanceProvider implements UR0 {

    public static DefaultInstanceProvider getInstance() {
        return Sd0.a;
    }

    @Override
    public final Object zzb() {
        Zy0 fromCallable = gz0.b(qk0.a().a(2));
        dS0.b(fromCallable);
        return fromCallable;
    }
}
