/*
 * Ranks MediationAdapter objects by mediation type for use as a Comparator. Each type's ordinal is
 * looked up in MediationTypeSwitchMap: entry 1 maps to rank 0 and entry 2 to rank 1. Both ranks
 * then go to droom.daro.a.Nm.b.d, which produces the result. Any other entry makes compare throw
 * q, so sorting a list that holds such an adapter fails.
 */
package droom.daro.mediation.sdk.init;

import droom.daro.DaroCoreSDK;
import droom.daro.a.Jm.q;
import droom.daro.core.model.DaroMediationType;
import droom.daro.mediation.sdk.adapter.MediationAdapter;

import java.util.Comparator;

public final class MediationTypeComparator implements Comparator {

    @Override
    public final int compare(Object o, Object o1) {
        DaroMediationType firstType = ((MediationAdapter) o).getMediationType();
        DaroCoreSDK.INSTANCE.getClass();
        int[] switchMap = MediationTypeSwitchMap.$SwitchMap$droom$daro$core$model$DaroMediationType;
        // Adapters are ordered by the rank of their mediation type.
        int firstRank;
        switch (switchMap[firstType.ordinal()]) {
            case 1:
                firstRank = 0;
                break;
            case 2:
                firstRank = 1;
                break;
            default:
                throw new q();
        }
        int secondRank;
        // Same lookup for the second adapter; both arguments must be MediationAdapter or the casts
        // throw.
        switch (switchMap[((MediationAdapter) o1).getMediationType().ordinal()]) {
            case 1:
                secondRank = 0;
                break;
            case 2:
                secondRank = 1;
                break;
            default:
                throw new q();
        }
        return droom.daro.a.Nm.b.d(Integer.valueOf(firstRank), Integer.valueOf(secondRank));
    }
}
