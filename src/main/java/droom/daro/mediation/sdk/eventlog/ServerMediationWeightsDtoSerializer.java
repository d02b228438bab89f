/*
 * Serializes ServerMediationWeightsDto as a structure with two optional, nullable Double elements
 * named daro and darom. The descriptor is built once in the static initializer, and every method
 * uses it. deserialize reads the elements by index and records which ones were present in a
 * bitmask that it passes to the DTO constructor. serialize leaves the field writing to the DTO's
 * write$Self$sdk_release.
 */
package droom.daro.mediation.sdk.eventlog;

import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.internal.DoubleSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.UnknownFieldException;
import droom.daro.core.event.ServerMediationWeightsDto;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

public final class ServerMediationWeightsDtoSerializer implements GeneratedSerializer {
   public static final ServerMediationWeightsDtoSerializer INSTANCE = new ServerMediationWeightsDtoSerializer();
   @NotNull
   public static final PluginGeneratedSerialDescriptor descriptor;

   @Override
   @NotNull
   public final KSerializer[] childSerializers() {
      DoubleSerializer doubleSerializer = DoubleSerializer.INSTANCE;
      // The order of this array must match the element indexes in the descriptor: index 0 is daro
      // and index 1 is darom.
      return new KSerializer[]{BuiltinSerializersKt.getNullable(doubleSerializer), BuiltinSerializersKt.getNullable(doubleSerializer)};
   }

   @Override
   @NotNull
   public final Object deserialize(@NotNull Decoder decoder) {
      Intrinsics.checkNotNullParameter(decoder, "decoder");
      PluginGeneratedSerialDescriptor serialDescriptor = descriptor;
      CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
      Double daro;
      Double darom;
      int seenMask;
      // In sequential mode the decoder guarantees that every element comes in index order, so both
      // are read directly and the mask is 3 (binary 11).
      if (compositeDecoder.decodeSequentially()) {
         DoubleSerializer doubleSerializer = DoubleSerializer.INSTANCE;
         daro = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 0, doubleSerializer, null);
         darom = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 1, doubleSerializer, null);
         seenMask = 3;
      } else {
         boolean reading = true;
         seenMask = 0;
         darom = null;
         daro = null;

         while (reading) {
            // A return of -1 means there are no more elements, and each index read sets its own
            // bit. For example, input {"darom":0.2} yields only index 1, so the mask is 2 and daro
            // stays null.
            int index = compositeDecoder.decodeElementIndex(serialDescriptor);
            if (index == -1) {
               reading = false;
            } else if (index != 0) {
               if (index != 1) {
                  throw new UnknownFieldException(index);
               }

               // The value already held is passed in as the previous value, so a key that appears
               // twice ends with the last value read.
               darom = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 1, DoubleSerializer.INSTANCE, darom);
               seenMask |= 2;
            } else {
               daro = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 0, DoubleSerializer.INSTANCE, daro);
               seenMask |= 1;
            }
         }
      }

      // endStructure closes the structure opened by beginStructure; it must come after every
      // element has been read.
      compositeDecoder.endStructure(serialDescriptor);
      // The mask is passed to the constructor together with the two values, and an element that
      // was absent leaves its bit clear and its value null.
      return new ServerMediationWeightsDto(seenMask, daro, darom, null);
   }

   @Override
   @NotNull
   public final SerialDescriptor getDescriptor() {
      return descriptor;
   }

   @Override
   public final void serialize(@NotNull Encoder encoder, @NotNull Object value) {
      ServerMediationWeightsDto dto = (ServerMediationWeightsDto) value;
      Intrinsics.checkNotNullParameter(encoder, "encoder");
      Intrinsics.checkNotNullParameter(dto, "value");
      PluginGeneratedSerialDescriptor serialDescriptor = descriptor;
      CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
      // Writing the fields is left to the DTO, between the begin and end calls on the same
      // descriptor.
      ServerMediationWeightsDto.write$Self$sdk_release(dto, compositeEncoder, serialDescriptor);
      compositeEncoder.endStructure(serialDescriptor);
   }

   static {
      // The 2 here must equal the number of addElement calls. The names given are the keys used on
      // the wire, and true marks each element as optional.
      PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("droom.daro.core.event.ServerMediationWeightsDto", INSTANCE, 2);
      serialDescriptor.addElement("daro", true);
      serialDescriptor.addElement("darom", true);
      descriptor = serialDescriptor;
   }
}
