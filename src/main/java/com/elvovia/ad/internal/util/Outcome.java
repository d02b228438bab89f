package com.elvovia.ad.internal.util;

import com.elvovia.ad.internal.AdError2;

/** The result of a step: success with its value, or the error that stopped it. */
public final class Outcome<T> {
    public final boolean success;
    public final AdError2 error;
    public final T value;

    public Outcome(boolean success, AdError2 error, T value) {
        this.success = success;
        this.error = error;
        this.value = value;
    }
}
