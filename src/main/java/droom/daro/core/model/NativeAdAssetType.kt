package droom.daro.core.model

/**
 * Type of native ad asset.
 */
enum class NativeAdAssetType {
    /**
     * Assets a native ad can ask the adapter to fetch through getAssetTypes.
     */
    TITLE,
    BODY,
    ICON,
    MEDIA,
    CALL_TO_ACTION,
    ADVERTISER
}
