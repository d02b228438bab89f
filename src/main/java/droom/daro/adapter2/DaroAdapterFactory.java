package droom.daro.adapter2;

import droom.daro.a.rm.v;

public final class DaroAdapterFactory extends v implements droom.daro.a.qm.a {
    public static final DaroAdapterFactory INSTANCE = new DaroAdapterFactory();

    public DaroAdapterFactory() {
        super(0);
    }

    /**
     * Builds the adapter with default arguments; the 3 is a mask marking both leading parameters
     * as defaulted.
     */
    @Override
    public final DaroAdapterImpl invoke() {
        return new DaroAdapterImpl(null, null, 3, null);
    }
}
