/*
 * Five on/off flags and an optional Executor configure a segmenter. Builder holds mutable values,
 * and build copies them into final fields of a SegmenterOptions. toSettings maps the five flags
 * into a SegmenterSettings, and equals and hashCode cover all six values so that equal option sets
 * match.
 */
package droom.daro.segmentation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import droom.daro.core.common.ObjectUtils;
import droom.daro.core.settings.SegmenterSettings;
import droom.daro.core.settings.SegmenterSettingsBuilder;

import java.util.concurrent.Executor;

public class SegmenterOptions {

    public final boolean enableTracking;
    public final boolean enableSmoothing;
    public final boolean enableRawMask;
    public final boolean enableDebug;
    public final boolean enableNormalize;

    @Nullable
    public final Executor executor;

    /**
     * Reads each value once through Builder's static getters, so changing the builder after build
     * does not alter these options; the executor is kept as the same reference.
     */
    public SegmenterOptions(Builder builder, BuilderMarker marker) {
        enableTracking = Builder.getEnableTracking(builder);
        enableSmoothing = Builder.getEnableSmoothing(builder);
        enableRawMask = Builder.getEnableRawMask(builder);
        enableDebug = Builder.getEnableDebug(builder);
        enableNormalize = Builder. getEnableNormalize(builder);
        executor = Builder.getExecutor(builder);
    }

    @NonNull
    public final SegmenterSettings toSettings() {
        final SegmenterSettingsBuilder builder = new SegmenterSettingsBuilder();
        builder.setTracking(enableTracking);
        builder.setSmoothing(enableSmoothing);
        builder.setRawMask(enableRawMask);
        builder.setDebug(enableDebug);
        builder.setNormalize(enableNormalize);
        return builder.build();
    }

    @Nullable
    public final Executor getExecutor() {
        return this.executor;
    }

    public final boolean isSmoothing() {
        return this.enableSmoothing;
    }

    public final boolean isTracking() {
        return this.enableTracking;
    }

    public final boolean isRawMask() {
        return this.enableRawMask;
    }

    public final boolean isNormalize() {
        return this.enableNormalize;
    }

    public final boolean isDebug() {
        return this.enableDebug;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof SegmenterOptions)) {
            return false;
        } else {
            SegmenterOptions other = (SegmenterOptions) o;
            // Flags compare by value and the executor through ObjectUtils.equal. So two options
            // built from identical builder values with the same executor are equal.
            return enableTracking == other.enableTracking
                    && enableSmoothing == other.enableSmoothing
                    && enableRawMask == other.enableRawMask
                    && enableDebug == other.enableDebug
                    && enableNormalize == other.enableNormalize
                    && ObjectUtils.equal(executor, other.executor);
        }
    }

    @Override
    public int hashCode() {
        // Hashes exactly the six values that equals compares.
        return ObjectUtils.hash(enableTracking, enableSmoothing, enableRawMask, enableDebug, enableNormalize, executor);
    }

    /**
     * Mutable builder whose flags default to false and whose executor defaults to null. Only
     * smoothing has a fluent setter, so the other flags and the executor are set by assigning the
     * public fields.
     */
    public static class Builder {
        @Nullable
        public Executor executor;
        public boolean enableTracking = false;
        public boolean enableSmoothing = false;
        public boolean enableRawMask = false;
        public boolean enableDebug = false;
        public boolean enableNormalize = false;

        /**
         * These static accessors read the builder's fields for the SegmenterOptions constructor.
         */
        public static Executor getExecutor(Builder builder) { return builder.executor; }

        public static boolean getEnableSmoothing(Builder builder) { return builder.enableSmoothing; }

        public static boolean getEnableTracking(Builder builder) { return builder.enableTracking; }

        public static boolean getEnableRawMask(Builder builder) { return builder.enableRawMask; }

        public static boolean getEnableNormalize(Builder builder) { return builder.enableNormalize; }

        public static boolean getEnableDebug(Builder builder) { return builder.enableDebug; }

        public Builder() {}

        @NonNull
        public Builder enableSmoothing() {
            this.enableSmoothing = true;
            return this;
        }

        @NonNull
        public SegmenterOptions build() {
            // Passes null for the marker; the constructor copies the builder's current field
            // values.
            return new SegmenterOptions(this, null);
        }
    }
}
