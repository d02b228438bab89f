/*
 * Turns the network-layer InitResponseDto into the ServerInitResponseDto used for reporting. The
 * fee rate is copied as is, the ad unit collection is reduced to a flag for empty or missing, and
 * the mediation weights are copied into the server-side DTO types.
 */
package droom.daro.mediation.sdk.eventlog;

import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.data.network.model.InitResponseDto;
import droom.daro.core.data.network.model.MediationWeightsDto;
import droom.daro.core.data.network.model.SdkConfigDto;
import droom.daro.core.event.ServerInitResponseDto;
import droom.daro.core.event.ServerMediationWeightsDto;
import droom.daro.core.event.ServerSdkConfigDto;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public abstract class InitResponseMapperKt {
   @NotNull
   public static final ServerInitResponseDto toServerResponse(@NotNull InitResponseDto response) {
      Intrinsics.checkNotNullParameter(response, "<this>");
      Float feeRate = response.getFeeRate();
      Collection adUnits = response.getAdUnits();
      // A null collection and an empty one both give true; a response with three ad units gives
      // false.
      Boolean noAdUnits = adUnits == null || adUnits.isEmpty();
      SdkConfigDto sdkConfig = response.getSdkConfig();
      MediationWeightsDto mediationWeights;
      ServerMediationWeightsDto serverWeights;
      // The weights become null when either sdkConfig or its weights are missing. A
      // ServerSdkConfigDto is still always created, and it wraps that null.
      if (sdkConfig != null && (mediationWeights = sdkConfig.getMediationWeights()) != null) {
         serverWeights = new ServerMediationWeightsDto(mediationWeights.getDaro(), mediationWeights.getDarom());
      } else {
         serverWeights = null;
      }

      ServerSdkConfigDto serverSdkConfig = new ServerSdkConfigDto(serverWeights);
      return new ServerInitResponseDto(feeRate, noAdUnits, serverSdkConfig);
   }
}
