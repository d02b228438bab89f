package com.elvovia.ad.internal.util;

/** A value (Success) or an error (Failure). */
public abstract class Result<V, E> {
}
