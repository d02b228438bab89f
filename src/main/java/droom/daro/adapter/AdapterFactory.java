/*
 * Zero-argument function object that builds a fresh DaroAdapterImpl on each invoke; DaroBridge
 * hands its singleton instance to a lazy holder.
 */
package droom.daro.adapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AdapterFactory extends Lambda implements Function0 {
    public static final AdapterFactory INSTANCE = new AdapterFactory();

    public AdapterFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new DaroAdapterImpl();
    }
}
