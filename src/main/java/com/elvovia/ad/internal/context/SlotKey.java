/*
 * Groups the format, slot signal, load id and timestamp that describe one slot request; with no
 * equals or hashCode of its own, two keys compare by identity.
 */
package com.elvovia.ad.internal.context;

final public class SlotKey {
    public final AdFormat2 adFormat;
    public final SlotSignalContext slotSignal;
    public final String loadId;

    public SlotKey(AdFormat2 adFormat, SlotSignalContext slotSignal, String loadId, long timestamp) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adFormat, "adFormat");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(slotSignal, "slotSignal");
        this.adFormat = adFormat;
        this.slotSignal = slotSignal;
        this.loadId = loadId;
        this.timestamp = timestamp;
    }

    public final long timestamp;
}
