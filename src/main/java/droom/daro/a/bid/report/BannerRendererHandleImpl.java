/*
 * Adapts a DaroPrebidBannerRenderer to the DaroBannerRendererHandle interface by forwarding each
 * call unchanged. Banner code can then render HTML or VAST creatives, set the AdChoice obstruction
 * view and click-through URL, and destroy the renderer without depending on the renderer type.
 */
package droom.daro.a.bid.report;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import droom.daro.ad.banner.internal.DaroBannerRendererHandle;

import org.prebid.mobile.daro.DaroPrebidBannerRenderer;

public final class BannerRendererHandleImpl implements DaroBannerRendererHandle {
    public final DaroPrebidBannerRenderer renderer;

    public BannerRendererHandleImpl(DaroPrebidBannerRenderer daroPrebidBannerRenderer) {
        Intrinsics.checkNotNullParameter(daroPrebidBannerRenderer, "renderer");
        this.renderer = daroPrebidBannerRenderer;
    }

    @Override
    public void destroy() {
        this.renderer.destroy();
    }

    @Override
    public void renderHtml(String str, int width, int height) {
        Intrinsics.checkNotNullParameter(str, "html");
        this.renderer.renderHtml(str, width, height);
    }

    @Override
    public void renderVast(String str, int width, int height) {
        Intrinsics.checkNotNullParameter(str, "vastXml");
        this.renderer.renderVast(str, width, height);
    }

    /**
     * The view is passed on without a null check, so a null reaches the renderer as is.
     */
    @Override
    public void setAdChoiceObstruction(View view) {
        this.renderer.setAdChoiceObstruction(view);
    }

    @Override
    public void setClickThroughUrl(String str) {
        // The URL is also forwarded unchecked.
        this.renderer.setClickThroughUrl(str);
    }
}
