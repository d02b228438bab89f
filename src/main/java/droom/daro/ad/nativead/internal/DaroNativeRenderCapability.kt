package droom.daro.ad.nativead.internal

/** What a native ad can render: images only, or also a VAST video through the Prebid renderer. */
enum class DaroNativeRenderCapability {
    IMAGE_ONLY,
    PREBID_VAST,
}
