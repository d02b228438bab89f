/*
 * Value case of Result, carrying the value where Failure carries an error.
 */
package com.elvovia.ad.internal.util;

public final class Success<V, E> extends Result<V, E> {
    public final V value;

    public Success(V value) {
        this.value = value;
    }
}
