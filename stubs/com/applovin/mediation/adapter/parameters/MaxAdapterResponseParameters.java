// AppLovin MAX stand-in: the parameters of an adapter's load or show: also the network's placement id.
package com.applovin.mediation.adapter.parameters;

public interface MaxAdapterResponseParameters extends MaxAdapterParameters {
    String getThirdPartyAdPlacementId();
}
