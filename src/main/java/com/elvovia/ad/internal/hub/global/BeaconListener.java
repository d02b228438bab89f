package com.elvovia.ad.internal.hub.global;

/** A sender of the hub's beacons and logs (GlobalEventHub.beaconListeners); see EventReporter. */
public interface BeaconListener {
}
