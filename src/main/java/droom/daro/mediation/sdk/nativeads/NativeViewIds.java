/*
 * Supplies fixed Android resource ids for native ad rendering: four layout ids, a set of view ids
 * inside those layouts, and one badge background drawable. The ids are exposed both as public
 * static fields and through the NativeAdViewIds getters. Each getter returns its matching field
 * unchanged, so code holding the interface and code reading the fields always see the same value.
 */
package droom.daro.mediation.sdk.nativeads;

import droom.daro.mediation.sdk.resources.NativeAdViewIds;
import droom.daro.sdk.R;

public final class NativeViewIds implements NativeAdViewIds {
    /**
     * Shared instance to hand to code that expects a NativeAdViewIds object rather than the static
     * fields.
     */
    public static final NativeViewIds instance = new NativeViewIds();

    /**
     * Layout resources; each is a separate ad format that the view ids below are looked up in.
     */
    public static final int lineLayoutId = R.layout.layout_native_line_ad;
    public static final int lineCenterLayoutId = R.layout.layout_native_line_center_ad;
    public static final int bannerLayoutId = R.layout.layout_native_banner_ad;
    public static final int lightPopupLayoutId = R.layout.layout_lightpopup;

    /**
     * View ids are resolved against whichever layout was inflated. A renamed id in layout XML must
     * also be renamed here, or the lookup finds nothing.
     */
    public static final int contentContainerId = R.id.ad_content_container;

    public static final int adDetailsId = R.id.layoutAdDetails;
    public static final int titleViewId = R.id.viewTitle;
    public static final int bodyViewId = R.id.viewBody;
    public static final int ctaButtonId = R.id.viewCtaBtn;

    public static final int iconViewId = R.id.viewIcon;
    public static final int adMarkViewId = R.id.viewAdMark;
    public static final int dividerViewId = R.id.viewDivider;

    /**
     * Parts of the call-to-action button, kept apart from ctaButtonId so the label and arrow can
     * be addressed on their own.
     */
    public static final int ctaTextId = R.id.viewBtnText;
    public static final int ctaArrowIconId = R.id.viewBtnArrowIcon;

    public static final int mediaContainerId = R.id.viewMediaContainer;
    public static final int mediaViewId = R.id.viewMedia;

    /**
     * Close control pieces; closeButtonId further down is the clickable view, while these are its
     * text and icon.
     */
    public static final int closeTextId = R.id.viewCloseBtnText;
    public static final int closeIconId = R.id.viewCloseBtnIcon;

    public static final int backgroundViewId = R.id.viewBackground;
    public static final int adMainViewId = R.id.viewAdMain;
    public static final int adMarkLabelId = R.id.viewAdMarkLabel;
    public static final int closeButtonId = R.id.viewButtonClose;

    /**
     * A drawable, not a view id, even though it is returned alongside view ids.
     */
    public static final int badgeBackgroundId = R.drawable.background_ad_gray_badge;

    @Override
    public final int getTitleViewId() {
        return titleViewId;
    }

    @Override
    public final int getBodyViewId() {
        return bodyViewId;
    }

    @Override
    public final int getIconViewId() {
        return iconViewId;
    }

    @Override
    public final int getBadgeBackgroundId() {
        return badgeBackgroundId;
    }

    @Override
    public final int getLineCenterLayoutId() {
        return lineCenterLayoutId;
    }

    @Override
    public final int getDividerViewId() {
        return dividerViewId;
    }

    @Override
    public final int getCloseButtonId() {
        return closeButtonId;
    }

    @Override
    public final int getBannerLayoutId() {
        return bannerLayoutId;
    }

    @Override
    public final int getCloseTextId() {
        return closeTextId;
    }

    @Override
    public final int getAdMarkViewId() {
        return adMarkViewId;
    }

    @Override
    public final int getCtaArrowIconId() {
        return ctaArrowIconId;
    }

    @Override
    public final int getAdMarkLabelId() {
        return adMarkLabelId;
    }

    @Override
    public final int getBackgroundViewId() {
        return backgroundViewId;
    }

    @Override
    public final int getLightPopupLayoutId() {
        return lightPopupLayoutId;
    }

    @Override
    public final int getMediaContainerId() {
        return mediaContainerId;
    }

    @Override
    public final int getContentContainerId() {
        return contentContainerId;
    }

    @Override
    public final int getAdMainViewId() {
        return adMainViewId;
    }

    @Override
    public final int getCloseIconId() {
        return closeIconId;
    }

    @Override
    public final int getMediaViewId() {
        return mediaViewId;
    }

    @Override
    public final int getCtaButtonId() {
        return ctaButtonId;
    }

    @Override
    public final int getCtaTextId() {
        return ctaTextId;
    }

    @Override
    public final int getLineLayoutId() {
        return lineLayoutId;
    }

    @Override
    public final int getAdDetailsId() {
        return adDetailsId;
    }
}
