/*
 * Sizes a MaxAdView each time it is attached to a window. The width and height come from the
 * BannerAdLoader owner's size in dp and are multiplied by the screen density to get pixels. A
 * FrameLayout parent gets FrameLayout params with the banner centered, and any other parent gets
 * plain ViewGroup params.
 */
package droom.daro.mediation.sdk.banner;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

public final class BannerLayoutListener implements View.OnAttachStateChangeListener{
    public final MaxAdView view;
    public final BannerAdLoader owner;

    public BannerLayoutListener(
            final MaxAdView view,
            final BannerAdLoader owner
    ) {
        this.view = view;
        this.owner = owner;
    }

    @Override
    public void onViewAttachedToWindow(
            final View v
    ) {
        Intrinsics.checkNotNullParameter(v, "v");
        // The banner size is given in dp; it is converted to pixels here.
        final ViewGroup.LayoutParams params;
        // Example: a 320 by 50 dp size at density 2.75 gives 880 by 137.5, which roundToInt turns
        // into 880 by 138 pixels.
        if (v.getParent() instanceof FrameLayout) {
            final FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                    MathKt.roundToInt(owner.size.getWidth()
                            * view.getContext().getResources().getDisplayMetrics().density),
                    MathKt.roundToInt(owner.size.getHeight()
                            * view.getContext().getResources().getDisplayMetrics().density));
            params = frameParams;
            if (v.getParent() instanceof FrameLayout) {
                frameParams.gravity = Gravity.CENTER;
            }
        } else {
            params = new ViewGroup.LayoutParams(
                    MathKt.roundToInt(owner.size.getWidth()
                            * view.getContext().getResources().getDisplayMetrics().density),
                    MathKt.roundToInt(owner.size.getHeight()
                            * view.getContext().getResources().getDisplayMetrics().density));
        }
        // The params are replaced on every attach, so any layout params set on the view before it
        // is attached are overwritten.
        view.setLayoutParams(params);
    }

    @Override
    public void onViewDetachedFromWindow(
            final View v
    ) {
        Intrinsics.checkNotNullParameter(v, "v");
    }
}
