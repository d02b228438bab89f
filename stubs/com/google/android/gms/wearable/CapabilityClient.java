// Stand-in (not Google's code) for Play services' CapabilityClient; see Wearable.java. Answers which
// connected nodes advertise a capability.
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;

import java.util.HashSet;
import java.util.Set;

/**
 * Answers capability queries from the in-process node table. nodeFilter is ignored, so
 * FILTER_REACHABLE returns every connected node that has the capability.
 */
public class CapabilityClient {
    public static final int FILTER_ALL = 0;
    public static final int FILTER_REACHABLE = 1;

    CapabilityClient() {
    }

    public Task<CapabilityInfo> getCapability(String name, int nodeFilter) {
        return Wearable.onBinder(() -> {
            Set<Node> found = new HashSet<>();
            for (Wearable.RemoteNode node : Wearable.nodes.values()) {
                if (node.capabilities.contains(name)) found.add(node);
            }
            return new CapabilityInfo() {
                @Override public String getName() { return name; }
                @Override public Set<Node> getNodes() { return found; }
            };
        });
    }
}
