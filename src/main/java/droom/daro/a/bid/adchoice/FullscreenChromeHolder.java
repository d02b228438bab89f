package droom.daro.a.bid.adchoice;

import android.view.View;
import android.view.ViewGroup;

import droom.daro.a.rm.t;

import org.prebid.mobile.rendering.views.interstitial.DaroFullscreenChromeView;

/**
 * Keeps a view together with its chrome parent and the layout params it had, so the view can be
 * put back as it was.
 */
public final class FullscreenChromeHolder {
    public final DaroFullscreenChromeView parent;
    public final View view;
    public final ViewGroup.LayoutParams params;

    public FullscreenChromeHolder(DaroFullscreenChromeView daroFullscreenChromeView, View view, ViewGroup.LayoutParams layoutParams) {
        t.j(daroFullscreenChromeView, "parent");
        t.j(view, "view");
        t.j(layoutParams, "params");
        this.parent = daroFullscreenChromeView;
        this.view = view;
        this.params = layoutParams;
    }
}
