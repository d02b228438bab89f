/*
 * kotlinx.serialization serializer for ServerMediationWeightsDto, which has two optional nullable
 * Double elements, daro at index 0 and darom at index 1. The static block builds one INSTANCE and
 * its descriptor. deserialize reads the elements in either sequential or indexed mode, keeps a
 * presence bitmask and passes both values and the mask to the DTO constructor. serialize brackets
 * the DTO's own write$Self$sdk_release with beginStructure and endStructure.
 */
package droom.daro.mediation.sdk.adevents;

import droom.daro.adapter.builtins.SerializersHelper;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.DoubleSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.UnknownFieldException;
import droom.daro.core.event.ServerMediationWeightsDto;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

public final class ServerMediationWeightsDtoSerializer implements GeneratedSerializer {

    @NotNull
    public static final ServerMediationWeightsDtoSerializer INSTANCE;

    @NotNull
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        ServerMediationWeightsDtoSerializer serverMediationWeightsDtoSerializer = new ServerMediationWeightsDtoSerializer();
        INSTANCE = serverMediationWeightsDtoSerializer;
        // The 2 is the element count, which must match the two addElement calls and the indices
        // used in deserialize.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("droom.daro.core.event.ServerMediationWeightsDto", serverMediationWeightsDtoSerializer, 2);
        // Both elements are optional (true), so either key may be missing.
        pluginGeneratedSerialDescriptor.addElement("daro", true);
        pluginGeneratedSerialDescriptor.addElement("darom", true);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override
    @NotNull
    public KSerializer[] childSerializers() {
        DoubleSerializer doubleSerializer = DoubleSerializer.INSTANCE;
        // One DoubleSerializer backs both elements, and each is wrapped as nullable so explicit
        // nulls decode.
        return new KSerializer[]{SerializersHelper.nullable(doubleSerializer), SerializersHelper.nullable(doubleSerializer)};
    }

    @Override
    @NotNull
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    @NotNull
    public Object deserialize(@NotNull Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = descriptor;
        CompositeDecoder compositeDecoder = decoder.beginStructure(pluginGeneratedSerialDescriptor);
        // Both values start as null, so a key that is absent comes out as null with its bit
        // cleared.
        Double daro = null;
        Double darom = null;
        // bitmask of the fields that were present in the input
        int i = 0;
        // In sequential mode both elements come in index order and are read directly.
        if (compositeDecoder.decodeSequentially()) {
            DoubleSerializer doubleSerializer = DoubleSerializer.INSTANCE;
            daro = compositeDecoder.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 0, doubleSerializer, null);
            darom = compositeDecoder.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 1, doubleSerializer, null);
            // 3 = 1|2, both elements marked present.
            i = 3;
        } else {
            boolean decoding = true;
            while (decoding) {
                int index = compositeDecoder.decodeElementIndex(pluginGeneratedSerialDescriptor);
                // -1 ends the structure.
                if (index == -1) {
                    decoding = false;
                } else if (index == 0) {
                    daro = compositeDecoder.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 0, DoubleSerializer.INSTANCE, daro);
                    i |= 1;
                } else {
                    if (index != 1) {
                        // Any index other than 0 or 1 is rejected here.
                        throw new UnknownFieldException(index);
                    }
                    darom = compositeDecoder.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 1, DoubleSerializer.INSTANCE, darom);
                    i |= 2;
                }
            }
        }
        compositeDecoder.endStructure(pluginGeneratedSerialDescriptor);
        // Example: input {"darom":0.25} gives i = 2, daro null and darom 0.25.
        return new ServerMediationWeightsDto(i, daro, darom, null);
    }

    @Override
    public void serialize(@NotNull Encoder encoder, @NotNull Object value) {
        ServerMediationWeightsDto serverMediationWeightsDto = (ServerMediationWeightsDto) value;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(serverMediationWeightsDto, "value");
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = descriptor;
        CompositeEncoder compositeEncoder = encoder.beginStructure(pluginGeneratedSerialDescriptor);
        // The DTO's write$Self$sdk_release decides which fields are written.
        ServerMediationWeightsDto.write$Self$sdk_release(serverMediationWeightsDto, compositeEncoder, pluginGeneratedSerialDescriptor);
        compositeEncoder.endStructure(pluginGeneratedSerialDescriptor);
    }
}
