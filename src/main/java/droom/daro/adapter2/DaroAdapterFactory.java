/*
 * Singleton no-argument function that builds a new DaroAdapterImpl on each invoke. DaroBridgeImpl
 * wraps it in a Kotlin lazy, so the adapter is created only once.
 */
package droom.daro.adapter2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DaroAdapterFactory extends Lambda implements Function0 {
    public static final DaroAdapterFactory INSTANCE = new DaroAdapterFactory();

    public DaroAdapterFactory() {
        super(0);
    }

    @Override
    public final DaroAdapterImpl invoke() {
        return new DaroAdapterImpl();
    }
}
