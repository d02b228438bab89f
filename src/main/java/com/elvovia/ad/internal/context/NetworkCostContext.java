/*
 * Wraps one NetworkCostMonitor so it can be passed around as a single context object. The
 * constructor rejects null through a Kotlin parameter check.
 */
package com.elvovia.ad.internal.context;

import androidx.annotation.NonNull;

import com.elvovia.ad.internal.system.NetworkCostMonitor;

import kotlin.jvm.internal.Intrinsics;

public final class NetworkCostContext {
    @NonNull public final NetworkCostMonitor networkCostMonitor;

    public NetworkCostContext(@NonNull NetworkCostMonitor networkCostMonitor) {
        Intrinsics.checkNotNullParameter(networkCostMonitor, "networkCostMonitor");
        this.networkCostMonitor = networkCostMonitor;
    }
}
