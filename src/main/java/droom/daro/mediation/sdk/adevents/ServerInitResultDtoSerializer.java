/*
 * kotlinx.serialization serializer for ServerInitResultDto, which has five optional elements:
 * status_code (nullable Int), server_response (a nullable nested ServerInitResponseDto read by
 * ServerInitResponseDtoSerializer.INSTANCE), server_message and error_message (nullable Strings),
 * and elapsed (a plain long). The static block builds one INSTANCE and its descriptor. deserialize
 * fills locals and a presence bitmask, then hands both to the DTO constructor. serialize writes
 * through the DTO's write$Self$sdk_release between beginStructure and endStructure.
 */
package droom.daro.mediation.sdk.adevents;

import droom.daro.adapter.builtins.SerializersHelper;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.UnknownFieldException;
import droom.daro.core.event.ServerInitResponseDto;
import droom.daro.core.event.ServerInitResultDto;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

public final class ServerInitResultDtoSerializer implements GeneratedSerializer {

    @NotNull
    public static final ServerInitResultDtoSerializer INSTANCE;

    @NotNull
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        ServerInitResultDtoSerializer serverInitResultDtoSerializer = new ServerInitResultDtoSerializer();
        INSTANCE = serverInitResultDtoSerializer;
        // The 5 is the element count, which must match the five addElement calls and the indices 0
        // to 4 in deserialize.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("droom.daro.core.event.ServerInitResultDto", serverInitResultDtoSerializer, 5);
        // Every element is added as optional (true), so any key may be absent from the input.
        pluginGeneratedSerialDescriptor.addElement("status_code", true);
        pluginGeneratedSerialDescriptor.addElement("server_response", true);
        pluginGeneratedSerialDescriptor.addElement("server_message", true);
        pluginGeneratedSerialDescriptor.addElement("error_message", true);
        // Index 4 is the only element without a nullable serializer, so a JSON null here would not
        // decode.
        pluginGeneratedSerialDescriptor.addElement("elapsed", true);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override
    @NotNull
    public KSerializer[] childSerializers() {
        IntSerializer intSerializer = IntSerializer.INSTANCE;
        KSerializer statusCodeSerializer = SerializersHelper.nullable(intSerializer);
        // Element 1 nests the whole response object, so its fields go through
        // ServerInitResponseDtoSerializer.
        KSerializer serverResponseSerializer = SerializersHelper.nullable(ServerInitResponseDtoSerializer.INSTANCE);
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        // The order must stay 0 status_code, 1 server_response, 2 server_message, 3 error_message,
        // 4 elapsed; elapsed uses LongSerializer directly, not wrapped as nullable.
        return new KSerializer[]{statusCodeSerializer, serverResponseSerializer, SerializersHelper.nullable(stringSerializer), SerializersHelper.nullable(stringSerializer), LongSerializer.INSTANCE};
    }

    @Override
    @NotNull
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    @NotNull
    public Object deserialize(@NotNull Decoder decoder) {
        Integer statusCode;
        ServerInitResponseDto serverInitResponseDto;
        String errorMessage;
        String serverMessage;
        long elapsed;
        // bitmask of the fields that were present in the input
        int i;
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = descriptor;
        CompositeDecoder compositeDecoder = decoder.beginStructure(pluginGeneratedSerialDescriptor);
        // In sequential mode all five elements arrive in index order and are read directly.
        if (compositeDecoder.decodeSequentially()) {
            Integer decodedStatusCode = compositeDecoder.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 0, IntSerializer.INSTANCE, null);
            ServerInitResponseDto decodedServerResponse = compositeDecoder.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 1, ServerInitResponseDtoSerializer.INSTANCE, null);
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            String decodedServerMessage = compositeDecoder.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 2, stringSerializer, null);
            statusCode = decodedStatusCode;
            // Element 3 goes into errorMessage and element 2, read above, into serverMessage; the
            // constructor call takes them in the order serverMessage, errorMessage.
            errorMessage = compositeDecoder.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 3, stringSerializer, null);
            serverMessage = decodedServerMessage;
            // elapsed is read as a primitive long, not through decodeNullableSerializableElement.
            elapsed = compositeDecoder.decodeLongElement(pluginGeneratedSerialDescriptor, 4);
            serverInitResponseDto = decodedServerResponse;
            // 31 = 1|2|4|8|16, all five elements marked present.
            i = 31;
        } else {
            statusCode = null;
            serverInitResponseDto = null;
            // If elapsed never appears, 0 is passed on, and bit 16 stays clear so the DTO can tell
            // it was missing.
            long decodedElapsed = 0;
            boolean decoding = true;
            i = 0;
            String decodedServerMessage = null;
            String decodedErrorMessage = null;
            while (decoding) {
                int index = compositeDecoder.decodeElementIndex(pluginGeneratedSerialDescriptor);
                // -1 signals the end of the structure.
                if (index == -1) {
                    decoding = false;
                } else if (index == 0) {
                    statusCode = compositeDecoder.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 0, IntSerializer.INSTANCE, statusCode);
                    i |= 1;
                } else if (index == 1) {
                    serverInitResponseDto = compositeDecoder.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 1, ServerInitResponseDtoSerializer.INSTANCE, serverInitResponseDto);
                    i |= 2;
                } else if (index == 2) {
                    decodedServerMessage = compositeDecoder.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 2, StringSerializer.INSTANCE, decodedServerMessage);
                    i |= 4;
                } else if (index == 3) {
                    decodedErrorMessage = compositeDecoder.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 3, StringSerializer.INSTANCE, decodedErrorMessage);
                    i |= 8;
                } else {
                    if (index != 4) {
                        // Any index other than 0 to 4 is rejected here.
                        throw new UnknownFieldException(index);
                    }
                    decodedElapsed = compositeDecoder.decodeLongElement(pluginGeneratedSerialDescriptor, 4);
                    i |= 16;
                }
            }
            errorMessage = decodedErrorMessage;
            serverMessage = decodedServerMessage;
            elapsed = decodedElapsed;
        }
        compositeDecoder.endStructure(pluginGeneratedSerialDescriptor);
        // Example: input {"status_code":200,"elapsed":35} gives i = 1|16 = 17, statusCode 200,
        // elapsed 35 and the other three null.
        return new ServerInitResultDto(i, statusCode, serverInitResponseDto, serverMessage, errorMessage, elapsed, null);
    }

    @Override
    public void serialize(@NotNull Encoder encoder, @NotNull Object value) {
        ServerInitResultDto serverInitResultDto = (ServerInitResultDto) value;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(serverInitResultDto, "value");
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = descriptor;
        CompositeEncoder compositeEncoder = encoder.beginStructure(pluginGeneratedSerialDescriptor);
        // The DTO's write$Self$sdk_release decides how each of the five fields is written.
        ServerInitResultDto.write$Self$sdk_release(serverInitResultDto, compositeEncoder, pluginGeneratedSerialDescriptor);
        compositeEncoder.endStructure(pluginGeneratedSerialDescriptor);
    }
}
