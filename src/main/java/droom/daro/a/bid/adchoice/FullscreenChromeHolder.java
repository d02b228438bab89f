/*
 * Bundles a DaroFullscreenChromeView parent with a child view and its layout params. All three are
 * non-null and final after construction.
 */
package droom.daro.a.bid.adchoice;

import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import org.prebid.mobile.rendering.views.interstitial.DaroFullscreenChromeView;

public final class FullscreenChromeHolder {
    public final DaroFullscreenChromeView parent;
    public final View view;
    public final ViewGroup.LayoutParams params;

    /**
     * Each argument is null-checked by Intrinsics.checkNotNullParameter, which throws before any
     * field is assigned, so a constructed holder never stores a null.
     */
    public FullscreenChromeHolder(DaroFullscreenChromeView daroFullscreenChromeView, View view, ViewGroup.LayoutParams layoutParams) {
        Intrinsics.checkNotNullParameter(daroFullscreenChromeView, "parent");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(layoutParams, "params");
        this.parent = daroFullscreenChromeView;
        this.view = view;
        this.params = layoutParams;
    }
}
