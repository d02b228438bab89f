/*
 * Serializes InitReportDto as a structure with a required mediation_result, stored as a raw
 * JsonObject, and an optional, nullable server_result encoded by ServerInitResultDtoSerializer.
 * The descriptor is built once statically. deserialize records which elements it saw in a bitmask
 * that it passes to the DTO constructor, and serialize leaves the field writing to InitReportDto's
 * write$Self$sdk_release.
 */
package droom.daro.mediation.sdk.eventlog;

import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.json.JsonObjectSerializer;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.UnknownFieldException;
import droom.daro.core.event.InitReportDto;
import droom.daro.core.event.ServerInitResultDto;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.json.JsonObject;

import org.jetbrains.annotations.NotNull;

public final class InitReportDtoSerializer implements GeneratedSerializer {
   public static final InitReportDtoSerializer INSTANCE = new InitReportDtoSerializer();
   @NotNull
   public static final PluginGeneratedSerialDescriptor descriptor;

   @Override
   @NotNull
   public final KSerializer[] childSerializers() {
      KSerializer serverResultSerializer = BuiltinSerializersKt.getNullable(ServerInitResultDtoSerializer.INSTANCE);
      // Position 0 is the JsonObject serializer and position 1 is the nullable server result
      // serializer; the order must match the descriptor's indexes.
      return new KSerializer[]{JsonObjectSerializer.INSTANCE, serverResultSerializer};
   }

   @Override
   @NotNull
   public final Object deserialize(@NotNull Decoder decoder) {
      Intrinsics.checkNotNullParameter(decoder, "decoder");
      PluginGeneratedSerialDescriptor serialDescriptor = descriptor;
      CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
      JsonObject mediationResult;
      ServerInitResultDto serverResult;
      int seenMask;
      if (compositeDecoder.decodeSequentially()) {
         // Unlike element 1, mediation_result is read with the non-nullable decode call.
         mediationResult = compositeDecoder.decodeSerializableElement(serialDescriptor, 0, JsonObjectSerializer.INSTANCE, null);
         serverResult = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 1, ServerInitResultDtoSerializer.INSTANCE, null);
         // In sequential mode both elements are read in order, so both mask bits are set.
         seenMask = 3;
      } else {
         boolean reading = true;
         seenMask = 0;
         mediationResult = null;
         serverResult = null;

         while (reading) {
            // Index -1 ends the loop, index 0 sets bit 1 and index 1 sets bit 2. For example,
            // {"mediation_result":{"elapsed":5}} ends with mask 1 and serverResult still null.
            int index = compositeDecoder.decodeElementIndex(serialDescriptor);
            if (index == -1) {
               reading = false;
            } else if (index != 0) {
               if (index != 1) {
                  // Any index other than 0 or 1 raises UnknownFieldException.
                  throw new UnknownFieldException(index);
               }

               serverResult = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 1, ServerInitResultDtoSerializer.INSTANCE, serverResult);
               seenMask |= 2;
            } else {
               mediationResult = compositeDecoder.decodeSerializableElement(serialDescriptor, 0, JsonObjectSerializer.INSTANCE, mediationResult);
               seenMask |= 1;
            }
         }
      }

      compositeDecoder.endStructure(serialDescriptor);
      // When mediation_result is missing, bit 0 is clear and mediationResult is null at the point
      // the constructor receives them.
      return new InitReportDto(seenMask, mediationResult, serverResult, null);
   }

   @Override
   @NotNull
   public final SerialDescriptor getDescriptor() {
      return descriptor;
   }

   @Override
   public final void serialize(@NotNull Encoder encoder, @NotNull Object value) {
      InitReportDto dto = (InitReportDto) value;
      Intrinsics.checkNotNullParameter(encoder, "encoder");
      Intrinsics.checkNotNullParameter(dto, "value");
      PluginGeneratedSerialDescriptor serialDescriptor = descriptor;
      CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
      InitReportDto.write$Self$sdk_release(dto, compositeEncoder, serialDescriptor);
      compositeEncoder.endStructure(serialDescriptor);
   }

   static {
      PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("droom.daro.core.event.InitReportDto", INSTANCE, 2);
      // false marks mediation_result as required, while true marks server_result as optional.
      serialDescriptor.addElement("mediation_result", false);
      serialDescriptor.addElement("server_result", true);
      descriptor = serialDescriptor;
   }
}
