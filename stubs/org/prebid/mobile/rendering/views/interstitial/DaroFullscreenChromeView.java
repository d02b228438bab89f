// Prebid rendering fork stand-in: the frame a fullscreen ad is shown in, with its AdChoice button in
// the bottom right corner.
package org.prebid.mobile.rendering.views.interstitial;

import android.content.Context;
import android.graphics.Insets;
import android.view.Gravity;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class DaroFullscreenChromeView extends FrameLayout {
    private final ImageView adChoiceButton;

    public DaroFullscreenChromeView(Context context) {
        super(context);
        adChoiceButton = new ImageView(context);
        int size = Math.round(20 * context.getResources().getDisplayMetrics().density);
        addView(adChoiceButton, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.END));
    }

    public ImageView getAdChoiceButton() { return adChoiceButton; }

    /** The system bars and display cutout the ad's controls keep clear of. */
    public static Insets safeAreaInsets(WindowInsets insets) {
        return insets.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
    }
}
