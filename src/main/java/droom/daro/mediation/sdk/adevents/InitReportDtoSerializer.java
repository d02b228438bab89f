/*
 * Reads and writes InitReportDto as two elements, mediation_result at index 0 and server_result at
 * index 1, through one singleton set up in the static block. deserialize either reads both
 * elements in order or loops over the indices that w returns. It records each field it sees as a
 * bit in a mask, which it passes first to the InitReportDto constructor. serialize leaves field
 * writing to InitReportDto.write$Self$sdk_release, between b and c on the encoder.
 */
package droom.daro.mediation.sdk.adevents;

import droom.daro.adapter.Tm.E;
import droom.daro.adapter.Xm.I0;
import droom.daro.adapter.Xm.N;
import droom.daro.adapter.Ym.D;
import droom.daro.core.event.InitReportDto;
import droom.daro.core.event.ServerInitResultDto;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.json.JsonObject;

public final class InitReportDtoSerializer implements N {
    public static final InitReportDtoSerializer INSTANCE;
    public static final I0 descriptor;

    static {
        // INSTANCE is assigned before the descriptor is built because the I0 constructor receives
        // the serializer itself.
        final InitReportDtoSerializer serializer = new InitReportDtoSerializer();
        INSTANCE = serializer;
        I0 classSerialDescriptorBuilder = new I0("droom.daro.core.event.InitReportDto", serializer, 2);
        // Names added here at positions 0 and 1 must keep the order used by childSerializers and
        // by the index branches in deserialize.
        classSerialDescriptorBuilder.n("mediation_result", false);
        classSerialDescriptorBuilder.n("server_result", true);
        descriptor = classSerialDescriptorBuilder;
    }

    @Override
    public final KSerializer[] childSerializers() {
        return new KSerializer[]{D.INSTANCE, droom.daro.adapter.Um.a.u(ServerInitResultDtoSerializer.INSTANCE)};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        JsonObject jsonObject;
        ServerInitResultDto serverInitResultDto;
        int elementIndex;
        droom.daro.a.rm.t.j(decoder, "decoder");
        SerialDescriptor serialDescriptor = descriptor;
        droom.daro.adapter.Wm.c beginStructure = decoder.b(serialDescriptor);
        boolean hasMore = true;
        // When j() returns true, both elements are read once in index order with no loop, and the
        // mask is fixed at 3, marking both present.
        if (beginStructure.j()) {
            jsonObject = (JsonObject) beginStructure.z(serialDescriptor, 0, D.INSTANCE, null);
            serverInitResultDto = (ServerInitResultDto) beginStructure.x(serialDescriptor, 1, ServerInitResultDtoSerializer.INSTANCE, null);
            elementIndex = 3;
        } else {
            int i = 0;
            jsonObject = null;
            ServerInitResultDto decodedServerResult = null;
            while (hasMore) {
                // Each pass asks w for the next index: -1 ends the loop, 0 and 1 decode a field,
                // and anything else throws E carrying that index.
                elementIndex = beginStructure.w(serialDescriptor);
                if (elementIndex == -1) {
                    hasMore = false;
                } else if (elementIndex == 0) {
                    jsonObject = (JsonObject) beginStructure.z(serialDescriptor, 0, D.INSTANCE, jsonObject);
                    i |= 1;
                } else if (elementIndex != 1) {
                    throw new E(elementIndex);
                } else {
                    decodedServerResult = (ServerInitResultDto) beginStructure.x(serialDescriptor, 1, ServerInitResultDtoSerializer.INSTANCE, decodedServerResult);
                    i |= 2;
                }
            }
            serverInitResultDto = decodedServerResult;
            // Bit 1 marks element 0 and bit 2 marks element 1; input holding only mediation_result
            // ends with mask 1, and with both it ends with 3.
            elementIndex = i;
        }
        beginStructure.c(serialDescriptor);
        return new InitReportDto(elementIndex, jsonObject, serverInitResultDto, null);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        InitReportDto initReportDto = (InitReportDto) value;
        droom.daro.a.rm.t.j(encoder, "encoder");
        droom.daro.a.rm.t.j(initReportDto, "value");
        SerialDescriptor serialDescriptor = descriptor;
        droom.daro.adapter.Wm.d beginStructure = encoder.b(serialDescriptor);
        // c is called on the same structure, with the same descriptor given to b, only after
        // write$Self$sdk_release returns.
        InitReportDto.write$Self$sdk_release(initReportDto, beginStructure, serialDescriptor);
        beginStructure.c(serialDescriptor);
    }
}
