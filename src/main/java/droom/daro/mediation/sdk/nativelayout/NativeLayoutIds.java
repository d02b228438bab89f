/*
 * Maps the NativeLayoutResources contract onto this SDK's generated resource ids, so code holding
 * a NativeLayoutResources can inflate the native-ad layouts and find their views without using R
 * directly. Four constants are layout resources, one is a drawable and the other eighteen are view
 * ids within those layouts. Each getter just returns its matching static field. The single
 * instance carries no state, and every value is fixed once the class loads.
 */
package droom.daro.mediation.sdk.nativelayout;

import droom.daro.mediation.sdk.nativead.NativeLayoutResources;
import droom.daro.sdk.R;

public final class NativeLayoutIds implements NativeLayoutResources {
    public static final NativeLayoutIds instance = new NativeLayoutIds();
    
    /**
     * These four layout resources are returned by getNativeLineLayoutId, getCenterLayoutId,
     * getBannerLayoutId and getLightPopupLayoutId in that order.
     */
    public static final int nativeLineLayout = R.layout.layout_native_line_ad;
    public static final int nativeLineCenterLayout = R.layout.layout_native_line_center_ad;
    public static final int nativeBannerLayout = R.layout.layout_native_banner_ad;
    public static final int lightPopupLayout = R.layout.layout_lightpopup;
    /**
     * The following ids are looked up inside an inflated layout; the getter names do not always
     * match the field names, so check the getter before renaming either.
     */
    public static final int contentContainer = R.id.ad_content_container;
    public static final int detailsLayout = R.id.layoutAdDetails;
    public static final int titleView = R.id.viewTitle;
    public static final int bodyView = R.id.viewBody;
    public static final int ctaButton = R.id.viewCtaBtn;
    public static final int iconView = R.id.viewIcon;
    public static final int adMarkView = R.id.viewAdMark;
    public static final int dividerView = R.id.viewDivider;
    public static final int btnText = R.id.viewBtnText;
    public static final int btnArrowIcon = R.id.viewBtnArrowIcon;
    public static final int mediaContainer = R.id.viewMediaContainer;
    public static final int mediaView = R.id.viewMedia;
    public static final int closeBtnText = R.id.viewCloseBtnText;
    public static final int closeBtnIcon = R.id.viewCloseBtnIcon;
    public static final int backgroundView = R.id.viewBackground;
    public static final int adMainView = R.id.viewAdMain;
    public static final int adMarkLabel = R.id.viewAdMarkLabel;
    public static final int closeButton = R.id.viewButtonClose;
    /**
     * This is the only drawable, the badge background returned by getAdMarkBackgroundId, and it is
     * separate from the ad-mark view and label ids.
     */
    public static final int adMarkBackground = R.drawable.background_ad_gray_badge;

    @Override
    public final int getAdMarkBackgroundId() {
        return adMarkBackground;
    }

    @Override
    public final int getAdMarkId() {
        // Returns the ad-mark view id, which is a different id from adMarkLabel, the one returned
        // by getAdMarkLabelId.
        return adMarkView;
    }

    @Override
    public final int getAdMarkLabelId() {
        return adMarkLabel;
    }

    @Override
    public final int getAdMainId() {
        // Returns adMainView, which is distinct from contentContainer, the id returned by
        // getContentContainerId.
        return adMainView;
    }

    @Override
    public final int getBackgroundId() {
        return backgroundView;
    }

    @Override
    public final int getBannerLayoutId() {
        return nativeBannerLayout;
    }

    @Override
    public final int getBodyId() {
        return bodyView;
    }

    @Override
    public final int getBtnArrowIconId() {
        return btnArrowIcon;
    }

    @Override
    public final int getBtnTextId() {
        return btnText;
    }

    @Override
    public final int getCenterLayoutId() {
        // The center layout is the centered variant of the native line layout, not the banner
        // layout.
        return nativeLineCenterLayout;
    }

    @Override
    public final int getCloseBtnIconId() {
        return closeBtnIcon;
    }

    @Override
    public final int getCloseBtnTextId() {
        return closeBtnText;
    }

    @Override
    public final int getCloseButtonId() {
        // Returns the id of the whole close button; its text and icon child ids have their own
        // getters.
        return closeButton;
    }

    @Override
    public final int getContentContainerId() {
        return contentContainer;
    }

    @Override
    public final int getCtaButtonId() {
        return ctaButton;
    }

    @Override
    public final int getDetailsLayoutId() {
        return detailsLayout;
    }

    @Override
    public final int getDividerId() {
        return dividerView;
    }

    @Override
    public final int getIconId() {
        return iconView;
    }

    @Override
    public final int getLightPopupLayoutId() {
        return lightPopupLayout;
    }

    @Override
    public final int getMediaContainerId() {
        return mediaContainer;
    }

    @Override
    public final int getMediaId() {
        return mediaView;
    }

    @Override
    public final int getNativeLineLayoutId() {
        return nativeLineLayout;
    }

    @Override
    public final int getTitleId() {
        return titleView;
    }
}
