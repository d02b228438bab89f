/*
 * Picks a viewability threshold from the device's power state: 0.72 in low power mode and 0.0
 * otherwise.
 */
package com.kakao.adfit.view;

import android.content.Context;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class ViewabilityThresholds {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * isLowPowerMode returns false for every context, so the result is 0.0f.
         */
        public final float getThreshold(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            boolean lowPowerMode = isLowPowerMode(context);
            if (lowPowerMode) {
                return 0.72f;
            }
            if (lowPowerMode) {
                throw new NoWhenBranchMatchedException();
            }
            return 0.0f;
        }

        private final boolean isLowPowerMode(Context context) {
            return false;
        }
    }
}
