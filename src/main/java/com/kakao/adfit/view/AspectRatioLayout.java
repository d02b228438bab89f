/*
 * Computes MeasureSpecs that give a view a fixed width-to-height ratio, sized from the screen and
 * not only from the parent. The owning view passes its specs to onMeasure and then reads
 * getMeasuredWidth and getMeasuredHeight. ScreenMetrics supplies two sizes from the Display
 * captured on attach: the real screen size minus system-bar insets, and the app display size.
 * Setters request a layout only on a real change, and a layout-change listener posts one more
 * request when the ratio or extra height differs from what the last onMeasure used.
 */
package com.kakao.adfit.view;

import android.graphics.Insets;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowInsets;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AspectRatioLayout {
    private final View view;
    private float ratio;
    private int widthLimit;
    private int heightLimit;
    private int extraHeight;
    private boolean matchScreen;
    /**
     * measuredWidth and measuredHeight hold full MeasureSpecs (mode plus size) from the last
     * onMeasure, not plain pixel sizes.
     */
    private int measuredWidth;
    private int measuredHeight;
    /**
     * Set on attach and cleared on detach; while it is null, onMeasure stores the limit-resolved
     * specs without applying the ratio.
     */
    private Display display;
    private final ScreenMetrics screenMetrics;
    /**
     * currentRatio and lastExtraHeight record the inputs of the last onMeasure, so needsRelayout
     * can tell whether that measurement is stale.
     */
    private float currentRatio;
    private int lastExtraHeight;

    public AspectRatioLayout(View view, float ratio, int widthLimit, int heightLimit) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
        this.ratio = ratio;
        this.widthLimit = widthLimit;
        this.heightLimit = heightLimit;
        this.matchScreen = true;
        this.screenMetrics = new ScreenMetrics(view);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                Intrinsics.checkNotNullParameter(v, "v");
                AspectRatioLayout.this.display = v.getDisplay();
            }

            @Override // android.view.View.OnAttachStateChangeListener
            public void onViewDetachedFromWindow(View v) {
                Intrinsics.checkNotNullParameter(v, "v");
                AspectRatioLayout.this.display = null;
            }
        });
        // After each layout, a ratio or extra height that changed since the last measure triggers
        // another layout, so the new values get measured.
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                AspectRatioLayout.onViewLayoutChanged(AspectRatioLayout.this, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
            }
        });
    }

    /**
     * Bits of mask pick defaults: bit 2 gives ratio 1.7777778 (16:9), bit 4 gives widthLimit 0 and
     * bit 8 gives heightLimit 0. A limit of 0 means no limit in resolveSpec.
     */
    public AspectRatioLayout(View view, float ratio, int widthLimit, int heightLimit, int mask, DefaultConstructorMarker marker) {
        this(view, (mask & 2) != 0 ? 1.7777778f : ratio, (mask & 4) != 0 ? 0 : widthLimit, (mask & 8) != 0 ? 0 : heightLimit);
    }

    public final float getRatio() {
        return this.ratio;
    }

    public final int getWidthLimit() {
        return this.widthLimit;
    }

    public final int getHeightLimit() {
        return this.heightLimit;
    }

    public final boolean isMatchScreen() {
        return this.matchScreen;
    }

    public final int getMeasuredWidth() {
        return this.measuredWidth;
    }

    public final int getMeasuredHeight() {
        return this.measuredHeight;
    }

    /**
     * The float comparison is exact, so only a different value requests a layout; the other
     * setters follow the same rule.
     */
    public final void setRatio(float ratio) {
        if (this.ratio == ratio) {
            return;
        }
        this.ratio = ratio;
        this.view.requestLayout();
    }

    public final void setWidthLimit(int widthLimit) {
        if (this.widthLimit != widthLimit) {
            this.widthLimit = widthLimit;
            this.view.requestLayout();
        }
    }

    public final void setHeightLimit(int heightLimit) {
        if (this.heightLimit != heightLimit) {
            this.heightLimit = heightLimit;
            this.view.requestLayout();
        }
    }

    public final void setMatchScreen(boolean matchScreen) {
        if (this.matchScreen != matchScreen) {
            this.matchScreen = matchScreen;
            this.view.requestLayout();
        }
    }

    private final boolean needsRelayout() {
        return (this.currentRatio == this.ratio && this.lastExtraHeight == this.extraHeight) ? false : true;
    }

    /**
     * A width or height that is not positive yields ratio 0, which makes onMeasure skip ratio
     * sizing; for example, 320 by 180 gives about 1.78.
     */
    public final void setRatioFromSize(float width, float height) {
        setRatio(width > 0.0f && height > 0.0f ? width / height : 0.0f);
    }

    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        // 1073741824 is MeasureSpec.EXACTLY. When both sides are exact, the parent has fixed the
        // size and the ratio is not applied.
        if (widthMode == 1073741824 && heightMode == 1073741824) {
            storeMeasurement(this.ratio, this.extraHeight, widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int widthSpec = resolveSpec(widthMeasureSpec, widthMode, this.widthLimit);
        int heightSpec = resolveSpec(heightMeasureSpec, heightMode, this.heightLimit);
        int resolvedWidthMode = View.MeasureSpec.getMode(widthSpec);
        int resolvedHeightMode = View.MeasureSpec.getMode(heightSpec);
        float ratio = this.ratio;
        int extraHeight = this.extraHeight;
        // A ratio of 0 or below keeps the limit-resolved specs as they are.
        if (ratio <= 0.0f) {
            storeMeasurement(ratio, extraHeight, widthSpec, heightSpec);
            return;
        }
        Display display = this.display;
        if (display == null) {
            storeMeasurement(ratio, extraHeight, widthSpec, heightSpec);
            return;
        }
        // Metrics are refreshed on every measure that applies the ratio, so rotation or inset
        // changes are picked up.
        this.screenMetrics.updateMetrics(display);
        int screenDimension = this.screenMetrics.getScreenDimension(this.matchScreen);
        // Any mode other than UNSPECIFIED (0) caps the width at the spec size.
        if (resolvedWidthMode != 0) {
            screenDimension = Math.min(screenDimension, View.MeasureSpec.getSize(widthSpec));
        }
        // When the screen value is not positive, the spec width is used instead; if that is also
        // not positive, the specs are stored unchanged.
        if (screenDimension <= 0 && (screenDimension = View.MeasureSpec.getSize(widthSpec)) <= 0) {
            storeMeasurement(ratio, extraHeight, widthSpec, heightSpec);
            return;
        }
        // In layout editor preview mode the height is not capped by the screen.
        int availableDimension = this.view.isInEditMode() ? Integer.MAX_VALUE : this.screenMetrics.getAvailableDimension(this.matchScreen);
        // Height is width divided by ratio, rounded half up, with extraHeight added after; for
        // example, width 1080 at ratio 2.0 gives 540.
        int contentHeight = (int) ((screenDimension / ratio) + 0.5f);
        int height = contentHeight + extraHeight;
        // With a bounded height spec, the cap is the smaller of the spec size and the available
        // screen height. With an UNSPECIFIED height, matchScreen removes the cap; otherwise the
        // available height applies.
        int maxHeight = resolvedHeightMode != 0 ? Math.min(View.MeasureSpec.getSize(heightSpec), availableDimension) : this.matchScreen ? Integer.MAX_VALUE : availableDimension;
        // When the result is too tall, height is clamped and width is recomputed from the ratio.
        // For example, maxHeight 400, extraHeight 0 and ratio 2.0 give width (int)(800 + 0.5) =
        // 800.
        if (height > maxHeight) {
            screenDimension = (int) (((maxHeight - extraHeight) * ratio) + 0.5f);
            height = maxHeight;
        }
        // A spec that is already EXACTLY passes through untouched, so a width shrunk by the clamp
        // only takes effect when the width was not exact. Any other side becomes EXACTLY with the
        // computed size.
        storeMeasurement(ratio, extraHeight, resolvedWidthMode != 1073741824 ? View.MeasureSpec.makeMeasureSpec(screenDimension, 1073741824) : widthSpec, resolvedHeightMode != 1073741824 ? View.MeasureSpec.makeMeasureSpec(height, 1073741824) : heightSpec);
    }

    /**
     * Returns the spec unchanged when there is no limit (0 or less) or the mode is EXACTLY.
     * Otherwise it returns an AT_MOST (Integer.MIN_VALUE) spec: the limit itself when the mode is
     * UNSPECIFIED, else the smaller of limit and spec size. For example, limit 600 with AT_MOST
     * 1000 gives AT_MOST 600.
     */
    private final int resolveSpec(int measureSpec, int mode, int limit) {
        if (limit <= 0 || mode == 1073741824) {
            return measureSpec;
        }
        return View.MeasureSpec.makeMeasureSpec(mode != 0 ? Math.min(limit, View.MeasureSpec.getSize(measureSpec)) : limit, Integer.MIN_VALUE);
    }

    private final void storeMeasurement(float ratio, int extraHeight, int widthSpec, int heightSpec) {
        this.currentRatio = ratio;
        this.lastExtraHeight = extraHeight;
        this.measuredWidth = widthSpec;
        this.measuredHeight = heightSpec;
    }

    /**
     * Posting defers requestLayout until the current layout callback has returned, instead of
     * requesting it from inside the callback.
     */
    private static final void onViewLayoutChanged(AspectRatioLayout layout, View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (layout.needsRelayout()) {
            view.post(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    AspectRatioLayout.requestLayoutOf(view);
                }
            });
        }
    }

    private static final void requestLayoutOf(View view) {
        view.requestLayout();
    }

    /**
     * Each update caches two sizes: width and height are the real display size minus system-bar
     * insets, and displayWidth and displayHeight are the size from getMetrics. updateMetrics must
     * run before the getters; until then all four are 0.
     */
    public static final class ScreenMetrics {
        private int width;
        private int height;
        private int displayWidth;
        private int displayHeight;
        private final View view;
        private final DisplayMetrics metrics = new DisplayMetrics();

        public ScreenMetrics(View view) {
            Intrinsics.checkNotNullParameter(view, "view");
            this.view = view;
        }

        public final ScreenMetrics updateMetrics(Display display) {
            Intrinsics.checkNotNullParameter(display, "display");
            display.getRealMetrics(this.metrics);
            int width = this.metrics.widthPixels;
            int height = this.metrics.heightPixels;
            int sdkInt = Build.VERSION.SDK_INT;
            WindowInsets rootWindowInsets = this.view.getRootWindowInsets();
            // Insets come from the root window; when there are none, the full real size is kept.
            if (rootWindowInsets != null && rootWindowInsets.hasInsets()) {
                // API 30 and up uses typed insets, API 29 uses the Insets object from
                // getSystemWindowInsets, and below 29 the four per-side getters are used.
                if (sdkInt >= 30) {
                    Insets insets = rootWindowInsets.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.navigationBars());
                    Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                    width -= insets.left + insets.right;
                    height -= insets.top + insets.bottom;
                } else if (sdkInt < 29) {
                    width -= rootWindowInsets.getSystemWindowInsetLeft() + rootWindowInsets.getSystemWindowInsetRight();
                    height -= rootWindowInsets.getSystemWindowInsetTop() + rootWindowInsets.getSystemWindowInsetBottom();
                } else {
                    Insets systemWindowInsets = rootWindowInsets.getSystemWindowInsets();
                    Intrinsics.checkNotNullExpressionValue(systemWindowInsets, "getSystemWindowInsets(...)");
                    width -= systemWindowInsets.left + systemWindowInsets.right;
                    height -= systemWindowInsets.top + systemWindowInsets.bottom;
                }
            }
            this.width = width;
            this.height = height;
            display.getMetrics(this.metrics);
            this.displayWidth = this.metrics.widthPixels;
            this.displayHeight = this.metrics.heightPixels;
            return this;
        }

        /**
         * With matchScreen this is the shorter inset-adjusted side, capped by the display width,
         * so it stays the short side in landscape too. Without matchScreen it is the
         * inset-adjusted width capped by the display width.
         */
        public final int getScreenDimension(boolean matchScreen) {
            if (matchScreen) {
                return Math.min(Math.min(this.width, this.height), this.displayWidth);
            }
            return Math.min(this.width, this.displayWidth);
        }

        /**
         * A zero or negative height maps to Integer.MAX_VALUE, which callers treat as no cap.
         */
        public final int getAvailableDimension(boolean matchScreen) {
            int available;
            if (matchScreen) {
                available = this.displayHeight;
            } else {
                available = Math.min(this.height, this.displayHeight);
            }
            if (available > 0) {
                return available;
            }
            return Integer.MAX_VALUE;
        }
    }
}
