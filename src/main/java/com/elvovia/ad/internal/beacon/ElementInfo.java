/*
 * Pairs a view's class name with its frame, both non-null, as one entry describing a screen
 * element.
 */
package com.elvovia.ad.internal.beacon;

import androidx.annotation.NonNull;

public final class ElementInfo {
    public final String className;
    public final ViewFrame frame;

    public ElementInfo(@NonNull String className, @NonNull ViewFrame frame) {
        this.className = className;
        this.frame = frame;
    }
}
