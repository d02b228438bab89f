/*
 * The single callback a TimeoutTimer invokes when it expires before being stopped.
 */
package com.elvovia.ad.internal.time;

public interface TimeoutCallback {
    void onTimeout();
}
