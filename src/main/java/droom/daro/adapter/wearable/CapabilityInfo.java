/*
 * Copies another Capability's name and node set once, at construction, and returns them unchanged
 * from then on.
 */
package droom.daro.adapter.wearable;

import droom.daro.adapter.capability.Capability;
import droom.daro.adapter.capability.Node;

import java.util.Set;

public final class CapabilityInfo implements Capability {
    public final String name;
    public final Set<Node> capabilities;

    public CapabilityInfo(Capability capabilityInfo) {
        String name = capabilityInfo.getName();
        // Only the set reference is stored, without a copy, so later changes to that same set
        // object show through getNodes.
        Set<Node> capabilities = capabilityInfo.getNodes();
        this.name = name;
        this.capabilities = capabilities;
    }

    @Override
    public final Set<Node> getNodes() {
        return capabilities;
    }

    @Override
    public final String getName() {
        return name;
    }
}
