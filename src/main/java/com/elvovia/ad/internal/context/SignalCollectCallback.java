package com.elvovia.ad.internal.context;

public interface SignalCollectCallback {
    /** The slot's signals are collected and an ad may be requested for it. */
    void onSignalCollected(SlotSignalContext slotSignalContext);
}
