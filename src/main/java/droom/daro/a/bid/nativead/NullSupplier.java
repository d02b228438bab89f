package droom.daro.a.bid.nativead;

import droom.daro.a.qm.a;

/**
 * Shared supplier that always yields null.
 */
public final class NullSupplier implements a {
    public static final NullSupplier INSTANCE = new NullSupplier();

    @Override
    public final Object invoke() {
        return null;
    }
}
