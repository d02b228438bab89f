package droom.daro.a.compat;

import android.view.WindowManager;

/**
 * Window layout settings that the overlay windows share.
 */
public final class WindowLayoutHelper {
    private WindowLayoutHelper() {
    }

    /** Sets how the window lays out around a display cutout (API 28+). */
    public static void setCutoutMode(WindowManager.LayoutParams params, int mode) {
        params.layoutInDisplayCutoutMode = mode;
    }
}
