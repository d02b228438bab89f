/*
 * Pairs a call Status with the Capability it carries; CapabilityClient.D passes U0 to
 * TaskUtil.toTask to get the Capability out of a result.
 */
package droom.daro.adapter.wearable;

import com.google.android.gms.common.api.Status;

import droom.daro.adapter.capability.Capability;

public final class StatusResult implements com.google.android.gms.wearable.a.b {
    public final Status status;
    public final Capability capability;

    public StatusResult(Status status, Capability capabilityInfo) {
        this.status = status;
        this.capability = capabilityInfo;
    }

    @Override
    public final Capability U0() {
        return this.capability;
    }

    @Override
    public final Status getStatus() {
        return this.status;
    }
}
