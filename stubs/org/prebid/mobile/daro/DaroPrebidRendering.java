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

    /** A native ad from OpenRTB native markup (the bid price fills its price macro); null when the markup is no native ad. */
    public static DaroPrebidNativeAd createNativeAd(String markup, String price, Integer videoAssetId) {
        return DaroPrebidNativeAd.create(markup == null ? null : markup.replace("${AUCTION_PRICE}", price), videoAssetId);
    }
}
