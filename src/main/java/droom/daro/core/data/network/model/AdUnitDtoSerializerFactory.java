/*
 * Singleton zero-argument function that, on each invoke, builds a new droom.daro.adapter.Xm.f from
 * AdUnitDto's shared generated serializer. Every call returns a fresh instance.
 */
package droom.daro.core.data.network.model;

import droom.daro.a.rm.v;

public final class AdUnitDtoSerializerFactory extends v implements droom.daro.a.qm.a {
    public static final AdUnitDtoSerializerFactory INSTANCE = new AdUnitDtoSerializerFactory();

    public AdUnitDtoSerializerFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new droom.daro.adapter.Xm.f<>(AdUnitDto.$serializer.INSTANCE);
    }
}
