/*
 * Describes a visibility requirement: a viewability type, the target that is checked, and a ratio.
 * Equality and hashing use the ratio scaled to millionths and truncated to int, not the raw
 * double. Tiny floating-point differences therefore do not split otherwise equal conditions.
 */
package com.elvovia.ad.internal.ad.beacon;

import kotlin.jvm.internal.Intrinsics;
import java.util.Objects;

public final class ViewabilityCondition {
    public final ViewabilityType viewabilityType;
    public final ViewabilityCheckTarget viewabilityCheckTarget;
    public final double ratio;
    public final int ratioMicros;
    /**
     * Shared default: not-obstructed ratio on the main asset at 0.5, stored as ratioMicros 500000.
     */
    public static final ViewabilityCondition DEFAULT = new ViewabilityCondition(ViewabilityType.NOT_OBSTRUCTED_RATIO, ViewabilityCheckTarget.MAIN_ASSET, 0.5);
    
    public ViewabilityCondition(ViewabilityType viewabilityType, ViewabilityCheckTarget viewabilityCheckTarget, double ratio) {
        Intrinsics.checkNotNullParameter(viewabilityType, "viewabilityType");
        Intrinsics.checkNotNullParameter(viewabilityCheckTarget, "viewabilityCheckTarget");
        this.viewabilityType = viewabilityType;
        this.viewabilityCheckTarget = viewabilityCheckTarget;
        this.ratio = ratio;
        // The cast truncates toward zero, so 0.5000004 becomes 500000 and equals 0.5. A ratio
        // above about 2147.48 clamps to Integer.MAX_VALUE.
        this.ratioMicros = (int) (ratio * 1000000);
    }
    
    @Override
    public final boolean equals(Object object) {
        if(this == object) {
            return true;
        }
        else if (object instanceof ViewabilityCondition) {
            return this.viewabilityType == ((ViewabilityCondition) object).viewabilityType && this.viewabilityCheckTarget == ((ViewabilityCondition) object).viewabilityCheckTarget && this.ratioMicros == ((ViewabilityCondition) object).ratioMicros;
        }
        else {
            return false;
        }
    }
    
    @Override
    public final int hashCode() {
        return Objects.hash(this.viewabilityType, this.viewabilityCheckTarget, this.ratioMicros);
    }
}
