/*
 * Supplies the SDK's Android resource IDs for native ad layouts, the views within them and one
 * badge drawable, through the NativeAdResources interface. INSTANCE is the shared object, and each
 * getter returns one static constant. Callers that hold only the interface can therefore read
 * layout, view and drawable IDs without depending on this class or on R directly.
 */
package droom.daro.mediation.sdk.nativead;

import droom.daro.mediation.sdk.resources.NativeAdResources;
import droom.daro.sdk.R;

public final class NativeAdViewIds implements NativeAdResources {
    /**
     * Shared instance; every field is static, so any instance would return the same values.
     */
    public static final NativeAdViewIds INSTANCE = new NativeAdViewIds();
    /**
     * Layout IDs from R.layout. The constants that follow are R.id view IDs, plus one R.drawable
     * ID at the end.
     */
    public static final int lineAdLayout = R.layout.layout_native_line_ad;
    public static final int lineCenterAdLayout = R.layout.layout_native_line_center_ad;
    public static final int bannerAdLayout = R.layout.layout_native_banner_ad;
    public static final int lightPopupLayout = R.layout.layout_lightpopup;
    /**
     * R.id values are generated at build time, so these must be read from R rather than copied as
     * numbers.
     */
    public static final int adContentContainerId = R.id.ad_content_container;
    public static final int adDetailsId = R.id.layoutAdDetails;
    public static final int titleId = R.id.viewTitle;
    public static final int bodyId = R.id.viewBody;
    public static final int ctaButtonId = R.id.viewCtaBtn;
    public static final int iconId = R.id.viewIcon;
    public static final int adMarkId = R.id.viewAdMark;
    public static final int dividerId = R.id.viewDivider;
    public static final int buttonTextId = R.id.viewBtnText;
    public static final int buttonArrowIconId = R.id.viewBtnArrowIcon;
    public static final int mediaContainerId = R.id.viewMediaContainer;
    public static final int mediaId = R.id.viewMedia;
    public static final int closeButtonTextId = R.id.viewCloseBtnText;
    public static final int closeButtonIconId = R.id.viewCloseBtnIcon;
    public static final int backgroundId = R.id.viewBackground;
    public static final int adMainId = R.id.viewAdMain;
    public static final int adMarkLabelId = R.id.viewAdMarkLabel;
    public static final int closeButtonId = R.id.viewButtonClose;
    /**
     * This is a drawable ID, not a view or layout ID, so it must be applied as a drawable.
     */
    public static final int adMarkBackgroundDrawable = R.drawable.background_ad_gray_badge;

    /**
     * Each getter reads a static constant through this, so the result is the same for any instance
     * and never changes at runtime.
     */
    @Override
    public int getTitleId() {
        return this.titleId;
    }

    @Override
    public int getBodyId() {
        return this.bodyId;
    }

    @Override
    public int getIconId() {
        return this.iconId;
    }

    @Override
    public int getAdMarkBackgroundDrawable() {
        return this.adMarkBackgroundDrawable;
    }

    /**
     * One of the layout getters; it returns an R.layout ID, unlike the R.id view getters around
     * it.
     */
    @Override
    public int getLineCenterAdLayout() {
        return this.lineCenterAdLayout;
    }

    @Override
    public int getDividerId() {
        return this.dividerId;
    }

    @Override
    public int getCloseButtonId() {
        return this.closeButtonId;
    }

    /**
     * Returns an R.layout ID for inflation, not a view ID.
     */
    @Override
    public int getBannerAdLayout() {
        return this.bannerAdLayout;
    }

    @Override
    public int getCloseButtonTextId() {
        return this.closeButtonTextId;
    }

    @Override
    public int getAdMarkId() {
        return this.adMarkId;
    }

    @Override
    public int getButtonArrowIconId() {
        return this.buttonArrowIconId;
    }

    @Override
    public int getAdMarkLabelId() {
        return this.adMarkLabelId;
    }

    @Override
    public int getBackgroundId() {
        return this.backgroundId;
    }

    /**
     * Returns an R.layout ID for inflation, not a view ID.
     */
    @Override
    public int getLightPopupLayout() {
        return this.lightPopupLayout;
    }

    @Override
    public int getMediaContainerId() {
        return this.mediaContainerId;
    }

    @Override
    public int getAdContentContainerId() {
        return this.adContentContainerId;
    }

    @Override
    public int getAdMainId() {
        return this.adMainId;
    }

    @Override
    public int getCloseButtonIconId() {
        return this.closeButtonIconId;
    }

    @Override
    public int getMediaId() {
        return this.mediaId;
    }

    @Override
    public int getCtaButtonId() {
        return this.ctaButtonId;
    }

    @Override
    public int getButtonTextId() {
        return this.buttonTextId;
    }

    /**
     * Returns an R.layout ID for inflation, not a view ID.
     */
    @Override
    public int getLineAdLayout() {
        return this.lineAdLayout;
    }

    /**
     * Adding a resource to the interface means adding both a static constant and a matching
     * override here.
     */
    @Override
    public int getAdDetailsId() {
        return this.adDetailsId;
    }
}
