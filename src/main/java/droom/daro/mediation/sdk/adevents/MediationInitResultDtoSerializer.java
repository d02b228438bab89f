/*
 * Reads and writes MediationInitResultDto as a boolean result at index 0 and a reason read as a
 * String at index 1. deserialize follows the same pattern as InitReportDtoSerializer. It either
 * reads both elements in order with a fixed mask of 3, or loops over indices from w and records
 * the fields it sees as bits 1 and 2. serialize leaves field writing to write$Self$sdk_release.
 */
package droom.daro.mediation.sdk.adevents;

import droom.daro.adapter.Tm.E;
import droom.daro.adapter.Xm.I0;
import droom.daro.adapter.Xm.N;
import droom.daro.adapter.Xm.Y0;
import droom.daro.core.event.MediationInitResultDto;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class MediationInitResultDtoSerializer implements N {
    /**
     * INSTANCE is set in its declaration, which runs before the static block that passes it to I0,
     * because static initializers run in text order.
     */
    public static final MediationInitResultDtoSerializer INSTANCE = new MediationInitResultDtoSerializer();
    public static final I0 descriptor;

    static {
        I0 classSerialDescriptorBuilder = new I0("droom.daro.core.event.MediationInitResultDto", INSTANCE, 2);
        classSerialDescriptorBuilder.n("result", false);
        classSerialDescriptorBuilder.n("reason", true);
        descriptor = classSerialDescriptorBuilder;
    }

    @Override
    public final KSerializer[] childSerializers() {
        return new KSerializer[]{droom.daro.adapter.Xm.i.INSTANCE, droom.daro.adapter.Um.a.u(Y0.INSTANCE)};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        droom.daro.a.rm.t.j(decoder, "decoder");
        SerialDescriptor serialDescriptor = descriptor;
        droom.daro.adapter.Wm.c beginStructure = decoder.b(serialDescriptor);
        boolean hasMore = true;
        boolean result;
        String reason;
        int elementIndex;
        // With j() true, result and reason are read straight away and the mask is fixed at 3.
        if (beginStructure.j()) {
            result = beginStructure.E(serialDescriptor, 0);
            reason = (String) beginStructure.x(serialDescriptor, 1, Y0.INSTANCE, null);
            elementIndex = 3;
        } else {
            int i = 0;
            // These defaults stand if a field never appears: result stays false and reason stays
            // null, with the matching bit left unset in the mask.
            result = false;
            reason = null;
            while (hasMore) {
                elementIndex = beginStructure.w(serialDescriptor);
                if (elementIndex == -1) {
                    hasMore = false;
                } else if (elementIndex == 0) {
                    result = beginStructure.E(serialDescriptor, 0);
                    i |= 1;
                } else if (elementIndex != 1) {
                    // Any index other than -1, 0 or 1 throws E with that index.
                    throw new E(elementIndex);
                } else {
                    reason = (String) beginStructure.x(serialDescriptor, 1, Y0.INSTANCE, reason);
                    i |= 2;
                }
            }
            // Example: input with only result gives mask 1, and result followed by reason gives 3.
            elementIndex = i;
        }
        beginStructure.c(serialDescriptor);
        return new MediationInitResultDto(elementIndex, result, reason, null);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        MediationInitResultDto mediationInitResultDto = (MediationInitResultDto) value;
        droom.daro.a.rm.t.j(encoder, "encoder");
        droom.daro.a.rm.t.j(mediationInitResultDto, "value");
        SerialDescriptor serialDescriptor = descriptor;
        droom.daro.adapter.Wm.d beginStructure = encoder.b(serialDescriptor);
        MediationInitResultDto.write$Self$sdk_release(mediationInitResultDto, beginStructure, serialDescriptor);
        beginStructure.c(serialDescriptor);
    }
}
