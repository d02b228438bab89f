/*
 * Serializes ServerSdkConfigDto as a structure with one optional, nullable element,
 * mediation_weights, whose content is encoded by ServerMediationWeightsDtoSerializer. The
 * descriptor is created once in the static block. deserialize tracks whether the element was
 * present in a one-bit mask that it hands to the DTO constructor, and serialize leaves the field
 * writing to the DTO.
 */
package droom.daro.mediation.sdk.eventlog;

import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.UnknownFieldException;
import droom.daro.core.event.ServerMediationWeightsDto;
import droom.daro.core.event.ServerSdkConfigDto;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

public final class ServerSdkConfigDtoSerializer implements GeneratedSerializer {
   public static final ServerSdkConfigDtoSerializer INSTANCE = new ServerSdkConfigDtoSerializer();
   @NotNull
   public static final PluginGeneratedSerialDescriptor descriptor;

   @Override
   @NotNull
   public final KSerializer[] childSerializers() {
      // The nested serializer is wrapped as nullable, so a JSON null for mediation_weights is
      // accepted.
      return new KSerializer[]{BuiltinSerializersKt.getNullable(ServerMediationWeightsDtoSerializer.INSTANCE)};
   }

   @Override
   @NotNull
   public final Object deserialize(@NotNull Decoder decoder) {
      Intrinsics.checkNotNullParameter(decoder, "decoder");
      PluginGeneratedSerialDescriptor serialDescriptor = descriptor;
      CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
      boolean sequential = compositeDecoder.decodeSequentially();
      // The mask starts at 1 because in sequential mode the single element is always read.
      int seenMask = 1;
      ServerMediationWeightsDto mediationWeights;
      if (sequential) {
         mediationWeights = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 0, ServerMediationWeightsDtoSerializer.INSTANCE, null);
      } else {
         boolean reading = true;
         // On the index-driven path the mask goes back to 0, so input {} gives mask 0 and null
         // weights, while {"mediation_weights":{"daro":1.0}} gives mask 1.
         seenMask = 0;
         mediationWeights = null;

         while (reading) {
            int index = compositeDecoder.decodeElementIndex(serialDescriptor);
            if (index == -1) {
               reading = false;
            } else {
               // Only index 0 exists, so any other index raises UnknownFieldException.
               if (index != 0) {
                  throw new UnknownFieldException(index);
               }

               mediationWeights = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 0, ServerMediationWeightsDtoSerializer.INSTANCE, mediationWeights);
               // The mask is set to 1 rather than OR-ed, because 1 is the only bit this structure
               // has.
               seenMask = 1;
            }
         }
      }

      compositeDecoder.endStructure(serialDescriptor);
      return new ServerSdkConfigDto(seenMask, mediationWeights, null);
   }

   @Override
   @NotNull
   public final SerialDescriptor getDescriptor() {
      return descriptor;
   }

   @Override
   public final void serialize(@NotNull Encoder encoder, @NotNull Object value) {
      ServerSdkConfigDto dto = (ServerSdkConfigDto) value;
      Intrinsics.checkNotNullParameter(encoder, "encoder");
      Intrinsics.checkNotNullParameter(dto, "value");
      PluginGeneratedSerialDescriptor serialDescriptor = descriptor;
      CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
      ServerSdkConfigDto.write$Self$sdk_release(dto, compositeEncoder, serialDescriptor);
      compositeEncoder.endStructure(serialDescriptor);
   }

   static {
      PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("droom.daro.core.event.ServerSdkConfigDto", INSTANCE, 1);
      // The wire key is the snake_case mediation_weights, and true marks it as optional.
      serialDescriptor.addElement("mediation_weights", true);
      descriptor = serialDescriptor;
   }
}
