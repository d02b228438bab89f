/*
 * Exposes this SDK's Android resource ids for native ad layouts through the NativeLayoutIds
 * interface, so layout-binding code can look up layouts, views and a drawable through one shared
 * object. Each static field is read from the generated R class when the class is initialised. Each
 * interface method returns exactly one of those fields with no other logic. Callers are expected
 * to pass the singleton INSTANCE wherever a NativeLayoutIds is needed.
 */
package droom.daro.mediation.sdk.nativeview;

import droom.daro.sdk.R;
import droom.daro.mediation.sdk.nativelayout.NativeLayoutIds;

public final class NativeAdViewIds implements NativeLayoutIds {
    /**
     * Single shared instance; the class holds no per-instance state, so one object serves every
     * caller.
     */
    public static final NativeAdViewIds INSTANCE = new NativeAdViewIds();
    /**
     * Layout resources, meant for inflation; these are R.layout ids, not view ids, and must not be
     * passed to findViewById.
     */
    public static final int LINE_LAYOUT = R.layout.layout_native_line_ad;
    public static final int LINE_CENTER_LAYOUT = R.layout.layout_native_line_center_ad;
    public static final int BANNER_LAYOUT = R.layout.layout_native_banner_ad;
    public static final int LIGHT_POPUP_LAYOUT = R.layout.layout_lightpopup;
    /**
     * View ids looked up inside an inflated layout; a layout that lacks one of these views has
     * nothing to bind for it.
     */
    public static final int CONTENT_CONTAINER_ID = R.id.ad_content_container;
    public static final int AD_DETAILS_ID = R.id.layoutAdDetails;
    public static final int TITLE_ID = R.id.viewTitle;
    public static final int BODY_ID = R.id.viewBody;
    public static final int CTA_BUTTON_ID = R.id.viewCtaBtn;
    public static final int ICON_ID = R.id.viewIcon;
    public static final int AD_MARK_ID = R.id.viewAdMark;
    public static final int DIVIDER_ID = R.id.viewDivider;
    public static final int BUTTON_TEXT_ID = R.id.viewBtnText;
    public static final int BUTTON_ARROW_ICON_ID = R.id.viewBtnArrowIcon;
    public static final int MEDIA_CONTAINER_ID = R.id.viewMediaContainer;
    public static final int MEDIA_ID = R.id.viewMedia;
    public static final int CLOSE_BUTTON_TEXT_ID = R.id.viewCloseBtnText;
    public static final int CLOSE_BUTTON_ICON_ID = R.id.viewCloseBtnIcon;
    public static final int BACKGROUND_ID = R.id.viewBackground;
    public static final int AD_MAIN_ID = R.id.viewAdMain;
    public static final int AD_MARK_LABEL_ID = R.id.viewAdMarkLabel;
    public static final int CLOSE_BUTTON_ID = R.id.viewButtonClose;
    /**
     * A drawable resource id, not a view or layout id; it is meant to be applied as a background
     * rather than looked up.
     */
    public static final int GRAY_BADGE_BACKGROUND = R.drawable.background_ad_gray_badge;

    @Override
    public final int titleViewId() {
        return TITLE_ID;
    }

    @Override
    public final int bodyViewId() {
        return BODY_ID;
    }

    @Override
    public final int iconViewId() {
        return ICON_ID;
    }

    /**
     * Returns the drawable id above, the only getter here that hands back an R.drawable value.
     */
    @Override
    public final int grayBadgeBackgroundId() {
        return GRAY_BADGE_BACKGROUND;
    }

    /**
     * Returns the centred variant of the line layout; lineLayoutId returns the plain one.
     */
    @Override
    public final int lineCenterLayoutId() {
        return LINE_CENTER_LAYOUT;
    }

    @Override
    public final int dividerViewId() {
        return DIVIDER_ID;
    }

    @Override
    public final int closeButtonViewId() {
        return CLOSE_BUTTON_ID;
    }

    @Override
    public final int bannerLayoutId() {
        return BANNER_LAYOUT;
    }

    @Override
    public final int closeButtonTextViewId() {
        return CLOSE_BUTTON_TEXT_ID;
    }

    @Override
    public final int adMarkViewId() {
        return AD_MARK_ID;
    }

    @Override
    public final int buttonArrowIconViewId() {
        return BUTTON_ARROW_ICON_ID;
    }

    @Override
    public final int adMarkLabelViewId() {
        return AD_MARK_LABEL_ID;
    }

    @Override
    public final int backgroundViewId() {
        return BACKGROUND_ID;
    }

    /**
     * Returns the light-popup layout, which the layout field names mark as separate from the line
     * and banner ad layouts.
     */
    @Override
    public final int lightPopupLayoutId() {
        return LIGHT_POPUP_LAYOUT;
    }

    @Override
    public final int mediaContainerViewId() {
        return MEDIA_CONTAINER_ID;
    }

    /**
     * Returns the outer content container id; mediaContainerViewId returns the inner media slot.
     */
    @Override
    public final int contentContainerViewId() {
        return CONTENT_CONTAINER_ID;
    }

    @Override
    public final int adMainViewId() {
        return AD_MAIN_ID;
    }

    @Override
    public final int closeButtonIconViewId() {
        return CLOSE_BUTTON_ICON_ID;
    }

    @Override
    public final int mediaViewId() {
        return MEDIA_ID;
    }

    @Override
    public final int ctaButtonViewId() {
        return CTA_BUTTON_ID;
    }

    @Override
    public final int buttonTextViewId() {
        return BUTTON_TEXT_ID;
    }

    /**
     * Returns the plain line layout, the counterpart of lineCenterLayoutId.
     */
    @Override
    public final int lineLayoutId() {
        return LINE_LAYOUT;
    }

    /**
     * Returns the id of the block that groups the ad's detail views.
     */
    @Override
    public final int adDetailsViewId() {
        return AD_DETAILS_ID;
    }
}
