/*
 * Converts an InitResponseDto into a ServerInitResponseDto. It keeps the fee rate, reduces the ad
 * unit list to a flag that is true when the list is null or empty, and copies the daro and darom
 * weights when they are present.
 */
package droom.daro.mediation.sdk.adevents;

import droom.daro.core.data.network.model.InitResponseDto;
import droom.daro.core.data.network.model.MediationWeightsDto;
import droom.daro.core.data.network.model.SdkConfigDto;
import droom.daro.core.event.ServerInitResponseDto;
import droom.daro.core.event.ServerMediationWeightsDto;
import droom.daro.core.event.ServerSdkConfigDto;

import java.util.Collection;

public abstract class InitResponseMapper {
    public static final ServerInitResponseDto toServerInitResponse(InitResponseDto initResponseDto) {
        droom.daro.a.rm.t.j(initResponseDto, "<this>");
        Float feeRate = initResponseDto.getFeeRate();
        Collection adUnits = initResponseDto.getAdUnits();
        Boolean noAdUnits = adUnits == null || adUnits.isEmpty();
        SdkConfigDto sdkConfig = initResponseDto.getSdkConfig();
        ServerMediationWeightsDto serverMediationWeightsDto = null;
        // Weights stay null unless both sdkConfig and its mediationWeights exist, but a
        // ServerSdkConfigDto is built either way.
        if (sdkConfig != null) {
            MediationWeightsDto mediationWeights = sdkConfig.getMediationWeights();
            if (mediationWeights != null) {
                serverMediationWeightsDto = new ServerMediationWeightsDto(mediationWeights.getDaro(), mediationWeights.getDarom());
            }
        }
        ServerSdkConfigDto serverSdkConfigDto = new ServerSdkConfigDto(serverMediationWeightsDto);
        return new ServerInitResponseDto(feeRate, noAdUnits, serverSdkConfigDto);
    }
}
