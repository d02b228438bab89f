// Google Mobile Ads stand-in: the view a native ad's media is shown in (set on the NativeAdView);
// a mediated ad puts its adapter's media view here.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

public final class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
