/*
 * kotlinx.serialization serializer for ServerInitResponseDto, which has three optional nullable
 * elements: fee_rate (Float), is_ad_units_empty (Boolean) and sdk_config, a nested object read by
 * ServerSdkConfigDtoSerializer. The static block builds one INSTANCE and its descriptor once, and
 * the companion and ServerInitResultDtoSerializer both reuse that INSTANCE. deserialize reads
 * elements into locals and records the ones it saw in a bitmask, which it passes to the DTO
 * constructor. serialize opens the structure, lets the DTO's write$Self$sdk_release write the
 * fields, then closes it.
 */
package droom.daro.mediation.sdk.adevents;

import droom.daro.adapter.builtins.SerializersHelper;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.FloatSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.UnknownFieldException;
import droom.daro.core.event.ServerInitResponseDto;
import droom.daro.core.event.ServerSdkConfigDto;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

public final class ServerInitResponseDtoSerializer implements GeneratedSerializer {

    @NotNull
    public static final ServerInitResponseDtoSerializer INSTANCE;

    @NotNull
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        ServerInitResponseDtoSerializer serverInitResponseDtoSerializer = new ServerInitResponseDtoSerializer();
        INSTANCE = serverInitResponseDtoSerializer;
        // The 3 is the element count, which must match the three addElement calls below and the
        // indices 0 to 2 used in deserialize.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("droom.daro.core.event.ServerInitResponseDto", serverInitResponseDtoSerializer, 3);
        // Index 0. The true flag marks the element optional, so the key may be missing from the
        // input.
        pluginGeneratedSerialDescriptor.addElement("fee_rate", true);
        pluginGeneratedSerialDescriptor.addElement("is_ad_units_empty", true);
        pluginGeneratedSerialDescriptor.addElement("sdk_config", true);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override
    @NotNull
    public KSerializer[] childSerializers() {
        // Order follows the descriptor indices: 0 Float, 1 Boolean, 2 ServerSdkConfigDto. Each is
        // wrapped as nullable, so an explicit null value decodes instead of failing.
        return new KSerializer[]{SerializersHelper.nullable(FloatSerializer.INSTANCE), SerializersHelper.nullable(BooleanSerializer.INSTANCE), SerializersHelper.nullable(ServerSdkConfigDtoSerializer.INSTANCE)};
    }

    @Override
    @NotNull
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    @NotNull
    public Object deserialize(@NotNull Decoder decoder) {
        Float f;
        Boolean bool;
        ServerSdkConfigDto serverSdkConfigDto;
        // bitmask of the fields that were present in the input
        int i;
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = descriptor;
        CompositeDecoder compositeDecoder = decoder.beginStructure(pluginGeneratedSerialDescriptor);
        // In sequential mode the format supplies every element in index order, so all three are
        // read directly with no previous value.
        if (compositeDecoder.decodeSequentially()) {
            Float feeRate = compositeDecoder.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 0, FloatSerializer.INSTANCE, null);
            Boolean adUnitsEmpty = compositeDecoder.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 1, BooleanSerializer.INSTANCE, null);
            f = feeRate;
            serverSdkConfigDto = compositeDecoder.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 2, ServerSdkConfigDtoSerializer.INSTANCE, null);
            bool = adUnitsEmpty;
            // 7 = 1|2|4, all three elements marked present.
            i = 7;
        } else {
            // Otherwise elements arrive in any order through decodeElementIndex, and each one's
            // current local is passed as the previous value.
            boolean decoding = true;
            f = null;
            i = 0;
            Boolean adUnitsEmpty = null;
            ServerSdkConfigDto sdkConfig = null;
            while (decoding) {
                int index = compositeDecoder.decodeElementIndex(pluginGeneratedSerialDescriptor);
                // -1 is the decoder's end-of-structure signal, which ends the loop.
                if (index == -1) {
                    decoding = false;
                } else if (index == 0) {
                    f = compositeDecoder.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 0, FloatSerializer.INSTANCE, f);
                    i |= 1;
                } else if (index == 1) {
                    adUnitsEmpty = compositeDecoder.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 1, BooleanSerializer.INSTANCE, adUnitsEmpty);
                    i |= 2;
                } else {
                    if (index != 2) {
                        // Any index other than 0 to 2 is rejected here.
                        throw new UnknownFieldException(index);
                    }
                    sdkConfig = compositeDecoder.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 2, ServerSdkConfigDtoSerializer.INSTANCE, sdkConfig);
                    i |= 4;
                }
            }
            bool = adUnitsEmpty;
            serverSdkConfigDto = sdkConfig;
        }
        compositeDecoder.endStructure(pluginGeneratedSerialDescriptor);
        // Example: input with only "sdk_config" gives i = 4, f = null and bool = null, and the DTO
        // sees that only bit 4 arrived.
        return new ServerInitResponseDto(i, f, bool, serverSdkConfigDto, null);
    }

    @Override
    public void serialize(@NotNull Encoder encoder, @NotNull Object value) {
        ServerInitResponseDto serverInitResponseDto = (ServerInitResponseDto) value;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(serverInitResponseDto, "value");
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = descriptor;
        CompositeEncoder compositeEncoder = encoder.beginStructure(pluginGeneratedSerialDescriptor);
        // Which fields are written, and how defaults are treated, is decided by the DTO's
        // write$Self$sdk_release.
        ServerInitResponseDto.write$Self$sdk_release(serverInitResponseDto, compositeEncoder, pluginGeneratedSerialDescriptor);
        compositeEncoder.endStructure(pluginGeneratedSerialDescriptor);
    }
}
