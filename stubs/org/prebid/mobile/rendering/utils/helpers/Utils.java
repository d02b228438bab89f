// Prebid Mobile stand-in (the Prebid SDK is not served by any registry here): the screen-size helpers
// the Daro RTB request factory calls, read from the window's current metrics.
package org.prebid.mobile.rendering.utils.helpers;

import android.view.WindowManager;

public final class Utils {
    private Utils() {
    }

    public static int getScreenWidth(WindowManager windowManager) {
        return windowManager.getCurrentWindowMetrics().getBounds().width();
    }

    public static int getScreenHeight(WindowManager windowManager) {
        return windowManager.getCurrentWindowMetrics().getBounds().height();
    }
}
