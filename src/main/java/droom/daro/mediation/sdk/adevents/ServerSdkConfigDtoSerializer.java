/*
 * Reads and writes ServerSdkConfigDto, whose one element, mediation_weights at index 0, goes
 * through ServerMediationWeightsDtoSerializer. deserialize either reads that element directly with
 * the mask set to 1, or loops over indices from w. In the loop the mask ends at 1 only if the
 * field appeared, and at 0 otherwise. serialize delegates to
 * ServerSdkConfigDto.write$Self$sdk_release.
 */
package droom.daro.mediation.sdk.adevents;

import droom.daro.adapter.Tm.E;
import droom.daro.adapter.Xm.I0;
import droom.daro.adapter.Xm.N;
import droom.daro.core.event.ServerMediationWeightsDto;
import droom.daro.core.event.ServerSdkConfigDto;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class ServerSdkConfigDtoSerializer implements N {
    /**
     * INSTANCE is declared before the static block, so I0 receives a serializer that is already
     * set.
     */
    public static final ServerSdkConfigDtoSerializer INSTANCE = new ServerSdkConfigDtoSerializer();
    public static final I0 descriptor;

    static {
        I0 classSerialDescriptorBuilder = new I0("droom.daro.core.event.ServerSdkConfigDto", INSTANCE, 1);
        classSerialDescriptorBuilder.n("mediation_weights", true);
        descriptor = classSerialDescriptorBuilder;
    }

    @Override
    public final KSerializer[] childSerializers() {
        return new KSerializer[]{droom.daro.adapter.Um.a.u(ServerMediationWeightsDtoSerializer.INSTANCE)};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        ServerMediationWeightsDto mediationWeights;
        droom.daro.a.rm.t.j(decoder, "decoder");
        SerialDescriptor serialDescriptor = descriptor;
        droom.daro.adapter.Wm.c beginStructure = decoder.b(serialDescriptor);
        int elementIndex;
        if (beginStructure.j()) {
            // With j() true, the single element is read without looping, so the mask is 1 in every
            // case.
            elementIndex = 1;
            mediationWeights = (ServerMediationWeightsDto) beginStructure.x(serialDescriptor, 0, ServerMediationWeightsDtoSerializer.INSTANCE, null);
        } else {
            boolean hasMore = true;
            int i = 0;
            ServerMediationWeightsDto decodedWeights = null;
            while (hasMore) {
                elementIndex = beginStructure.w(serialDescriptor);
                if (elementIndex == -1) {
                    hasMore = false;
                } else if (elementIndex != 0) {
                    throw new E(elementIndex);
                } else {
                    decodedWeights = (ServerMediationWeightsDto) beginStructure.x(serialDescriptor, 0, ServerMediationWeightsDtoSerializer.INSTANCE, decodedWeights);
                    // With only one field, the mask is assigned 1 rather than OR-ed; a repeated
                    // key leaves it at 1 and keeps the later decode result.
                    i = 1;
                }
            }
            elementIndex = i;
            // If the key never arrives, the weights stay null and the mask stays 0.
            mediationWeights = decodedWeights;
        }
        beginStructure.c(serialDescriptor);
        return new ServerSdkConfigDto(elementIndex, mediationWeights, null);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        ServerSdkConfigDto serverSdkConfigDto = (ServerSdkConfigDto) value;
        droom.daro.a.rm.t.j(encoder, "encoder");
        droom.daro.a.rm.t.j(serverSdkConfigDto, "value");
        SerialDescriptor serialDescriptor = descriptor;
        droom.daro.adapter.Wm.d beginStructure = encoder.b(serialDescriptor);
        ServerSdkConfigDto.write$Self$sdk_release(serverSdkConfigDto, beginStructure, serialDescriptor);
        beginStructure.c(serialDescriptor);
    }
}
