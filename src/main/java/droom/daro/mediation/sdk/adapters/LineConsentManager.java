/*
 * Identifies the LINE network under the name LineManager through a stateless singleton and
 * overrides no consent handler.
 */
package droom.daro.mediation.sdk.adapters;

import droom.daro.core.network.DaroAdNetwork;

public final class LineConsentManager implements AdNetworkSdk {
    /**
     * Shared instance, and all fields are static constants.
     */
    public static final LineConsentManager INSTANCE = new LineConsentManager();
    public static final DaroAdNetwork network = DaroAdNetwork.LINE;
    public static final String managerName = "LineManager";

    @Override
    public final String getName() {
        return managerName;
    }

    @Override
    public final DaroAdNetwork getNetwork() {
        return network;
    }
}
