// Stand-in for AdMob's mediation adapter of AppLovin: its class names the network extras of a request.
package com.applovin.mediation;

public final class ApplovinAdapter {
    private ApplovinAdapter() {
    }
}
