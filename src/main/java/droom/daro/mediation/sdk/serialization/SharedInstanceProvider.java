/*
 * Exposes one shared instance whose no-argument invoke builds a new c0 from Y0.INSTANCE in both
 * positions, so each call returns a fresh object.
 */
package droom.daro.mediation.sdk.serialization;

import droom.daro.adapter.Xm.Y0;
import droom.daro.adapter.Xm.c0;
import droom.daro.a.rm.v;

public final class SharedInstanceProvider extends v implements droom.daro.a.qm.a {
    public static final SharedInstanceProvider INSTANCE = new SharedInstanceProvider();

    public SharedInstanceProvider() {
        super(0);
    }

    @Override
    public final Object invoke() {
        Y0 stringSerializer = Y0.INSTANCE;
        return new c0<>(stringSerializer, stringSerializer);
    }
}
