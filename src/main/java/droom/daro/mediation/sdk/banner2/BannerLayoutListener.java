/*
 * Sets the banner view's layout size when it is attached, using the loader's bannerSize in dp
 * multiplied by the display density. BannerAdLoader adds this listener to each new view, and the
 * listener never removes itself, so every attach resets the size. Inside a FrameLayout the params
 * also center the view.
 */
package droom.daro.mediation.sdk.banner2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;

import kotlin.math.MathKt;

/**
 * Sizes the banner view to the banner size (dp converted to px) once it is attached.
 */
public final class BannerLayoutListener implements View.OnAttachStateChangeListener {

    public final MaxAdView adView;

    public final BannerAdLoader loader;

    public BannerLayoutListener(MaxAdView adView, BannerAdLoader loader) {
        this.adView = adView;
        this.loader = loader;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        ViewGroup.LayoutParams params;
        // A FrameLayout parent gets FrameLayout.LayoutParams so that gravity can be set. Any other
        // parent keeps the params type it already gave the view, set to the same width and height.
        if (v.getParent() instanceof FrameLayout) {
            Context context = adView.getContext();
            // Example: a width of 320 and a density of 2.0 give 640.0, which is passed to c.d to
            // get the int width. The height goes through the same steps.
            int width = MathKt.roundToInt(loader.bannerSize.getWidth() * context.getResources().getDisplayMetrics().density);
            Context heightContext = adView.getContext();
            int height = MathKt.roundToInt(loader.bannerSize.getHeight() * heightContext.getResources().getDisplayMetrics().density);
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(width, height);
            params = frameParams;
            if (v.getParent() instanceof FrameLayout) {
                frameParams.gravity = Gravity.CENTER;
            }
        } else {
            Context context = adView.getContext();
            int width = MathKt.roundToInt(loader.bannerSize.getWidth() * context.getResources().getDisplayMetrics().density);
            Context heightContext = adView.getContext();
            int height = MathKt.roundToInt(loader.bannerSize.getHeight() * heightContext.getResources().getDisplayMetrics().density);
            ViewGroup.LayoutParams current = adView.getLayoutParams();
            if (current != null) {
                current.width = width;
                current.height = height;
                params = current;
            } else {
                params = new ViewGroup.LayoutParams(width, height);
            }
        }
        adView.setLayoutParams(params);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }
}
