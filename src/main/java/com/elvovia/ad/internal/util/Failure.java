/*
 * Error case of Result, carrying the error instead of a value.
 */
package com.elvovia.ad.internal.util;

public final class Failure<V, E> extends Result<V, E> {
    public final E error;

    public Failure(E error) {
        this.error = error;
    }
}
