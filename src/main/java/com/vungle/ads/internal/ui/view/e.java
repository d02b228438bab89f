package com.vungle.ads.internal.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.vungle.ads.internal.n1;
import com.vungle.ads.nativead.NativeVideoListener;

import droom.daro.adapter.Zl.L;
import droom.daro.adapter.Zl.u;
import droom.daro.adapter.Zl.v;
import droom.daro.a.rm.t;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Layout responsible for displaying a native ad image and managing its lifecycle.
 *
 * <p>This view hosts an {@link ImageView} used to render the ad creative and exposes helpers
 * to show or release the associated resources.</p>
 *
 */
public class e extends RelativeLayout {
    public final n1 internal;
    @Nullable
    public ImageView imageView;
    @Nullable
    public NativeVideoListener nativeVideoListener;

    /**
     * Create a new layout that initializes the underlying image view.
     *
     * @param context  Context used to create the image view.
     * @param internal Internal handler that the image view is passed to when shown.
     */
    public e(@NotNull Context context, @NotNull n1 internal) {
        super(context);
        t.j(context, "context");
        t.j(internal, "internal");
        this.internal = internal;
        imageView = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        imageView.setLayoutParams(layoutParams);
        // Lets the view shrink to the image's aspect ratio inside the full-size, centered bounds.
        imageView.setAdjustViewBounds(true);

        addView(imageView);
    }

    /**
     * Display the ad image inside the layout, making the view visible and passing it to the internal handler.
     *
     * @param context Context of the caller; only checked for null.
     */
    public void a(@NotNull Context context) {
        t.j(context, "context");
        if (imageView != null) {
            imageView.setVisibility(VISIBLE);
        }
        // Handed over even when null, since the image view field can be replaced through its
        // setter.
        internal.c(imageView);
        requestLayout();
    }

    @Nullable
    public final ImageView getImageView$vungle_ads_release() {
        return imageView;
    }

    @NotNull
    public final n1 getInternal() {
        return internal;
    }

    @Nullable
    public final NativeVideoListener getNativeVideoListener() {
        return nativeVideoListener;
    }

    public final void setImageView$vungle_ads_release(@Nullable ImageView imageView) {
        this.imageView = imageView;
    }

    public final void setNativeVideoListener(@Nullable NativeVideoListener nativeVideoListener) {
        this.nativeVideoListener = nativeVideoListener;
    }

    /**
     * Release the currently rendered image by clearing the {@link ImageView} and removing any child views.
     *
     * <p>This method attempts to recycle any {@link BitmapDrawable} bitmap; failures while recycling
     * are caught and ignored.</p>
     */
    public void a() {
        // Children go first so the image view is detached before its bitmap is recycled, and no
        // draw can touch a recycled bitmap.
        removeAllViews();
        try {
            u.a companion = u.d;
            if (imageView != null) {
                Drawable drawable = imageView.getDrawable();
                if (drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    // Recycling twice is skipped; any throwable from this block is caught and
                    // stored in a result that is discarded.
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
            // Wraps the outcome as success; only reached when recycling raised nothing.
            u.b(L.INSTANCE);
        } catch (Throwable throwable) {
            u.a companion2 = u.d;
            u.b(v.a(throwable));
        }
        // Cleared after recycling so the view holds no reference to a recycled bitmap if it is
        // drawn again.
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch is reported before normal dispatch; the return value is unchanged by it.
        DetectTouchUtils.viewOnTouch("com.vungle", this, event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Measure the view; the zero-size branch is never taken, so measuring always defers to
     * {@link RelativeLayout}.
     *
     * @param widthMeasureSpec  Horizontal spec provided by the parent.
     * @param heightMeasureSpec Vertical spec provided by the parent.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The condition is constant false, so measurement always falls through to RelativeLayout.
        if (1 == 0) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
