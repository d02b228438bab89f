/*
 * Identifies the PubMatic network to the mediation layer by its DaroAdNetwork value and a fixed
 * name, with no initialization or consent overrides here.
 */
package droom.daro.mediation.sdk.adapters;

import droom.daro.core.network.DaroAdNetwork;

public final class PubmaticManager implements AdNetworkSdk {
    public static final PubmaticManager INSTANCE = new PubmaticManager();
    public static final DaroAdNetwork network = DaroAdNetwork.PUBMATIC;
    public static final String name = "PubmaticManager";

    @Override // droom.daro.mediation.sdk.adapters.AdNetworkSdk
    public final DaroAdNetwork getNetwork() {
        return network;
    }

    @Override // droom.daro.mediation.sdk.adapters.AdNetworkSdk
    public final String getName() {
        return name;
    }
}
