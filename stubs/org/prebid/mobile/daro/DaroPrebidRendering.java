// Prebid rendering fork stand-in: the entry point (initialise once, create renderers).
package org.prebid.mobile.daro;

import android.content.Context;

public final class DaroPrebidRendering {
    private static volatile String accountId;

    private DaroPrebidRendering() {
    }

    public static void initialize(Context context, String prebidAccountId, String sdkVersion) {
        accountId = prebidAccountId;
    }

    public static boolean isInitialized() { return accountId != null; }

    public static DaroPrebidFullscreenRenderer createFullscreenRenderer(Context context, DaroPrebidRenderListener listener) {
        return new DaroPrebidFullscreenRenderer(context, listener);
    }

    public static DaroPrebidBannerRenderer createBannerRenderer(Context context, android.widget.FrameLayout container, DaroPrebidRenderListener listener) {
        return new DaroPrebidBannerRenderer(context, container, listener);
    }
}
