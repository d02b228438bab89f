/*
 * Shared no-argument Kotlin function whose invoke() always returns null, used through its single
 * INSTANCE.
 */
package droom.daro.a.bid.nativead;

import kotlin.jvm.functions.Function0;

public final class NullSupplier implements Function0<Object> {
    public static final NullSupplier INSTANCE = new NullSupplier();

    @Override
    public final Object invoke() {
        return null;
    }
}
