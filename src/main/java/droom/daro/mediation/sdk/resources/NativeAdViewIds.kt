package droom.daro.mediation.sdk.resources

/**
 * The layouts, view ids and drawable of the SDK's native ad templates and light popup, as the
 * templates and binders look them up. The SDK sets one map of them in [ResourcesHolder] at init.
 */
interface NativeAdViewIds {
    val lineLayoutId: Int
    val lineCenterLayoutId: Int
    val bannerLayoutId: Int
    val lightPopupLayoutId: Int
    val contentContainerId: Int
    val adDetailsId: Int
    val titleViewId: Int
    val bodyViewId: Int
    val ctaButtonId: Int
    val iconViewId: Int
    val adMarkViewId: Int
    val dividerViewId: Int
    val ctaTextId: Int
    val ctaArrowIconId: Int
    val mediaContainerId: Int
    val mediaViewId: Int
    val closeTextId: Int
    val closeIconId: Int
    val backgroundViewId: Int
    val adMainViewId: Int
    val adMarkLabelId: Int
    val closeButtonId: Int
    val badgeBackgroundId: Int
}
