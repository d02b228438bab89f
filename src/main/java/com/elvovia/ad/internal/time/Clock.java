package com.elvovia.ad.internal.time;

/** The SDK's source of the current time. */
public class Clock {
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
