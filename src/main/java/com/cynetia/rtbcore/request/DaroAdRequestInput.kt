/*
 * Builds the input for one ad request: the ad unit, its format and the placement details for that
 * format, plus optional native, video and mediation data. The four companion factories pair each
 * format with its matching placement variant and fill only the specs that format uses, leaving the
 * rest null. Extras default to the shared empty value and options to a fresh default instance.
 */
package com.cynetia.rtbcore.request

/**
 * Nothing here checks that format matches placement or that nativeSpec is set for native, so code
 * calling the constructor directly must keep them consistent; the factories do this.
 */
data class DaroAdRequestInput(
    val adUnitId: String,
    val format: DaroAdFormat,
    val placement: DaroPlacementSpec,
    val nativeSpec: DaroNativeRequestSpec? = null,
    val videoSpec: DaroVideoRequestSpec? = null,
    val mediation: DaroMediationContext? = null,
    val extras: DaroRequestExtras = DaroRequestExtras.empty,
    val options: DaroRequestOptions = DaroRequestOptions(),
) {
    companion object {
        /**
         * Banner requests carry size and position only; videoSpec and nativeSpec stay null, and
         * position defaults to UNKNOWN.
         */
        fun banner(
            adUnitId: String,
            size: DaroAdSize,
            position: DaroBannerPosition = DaroBannerPosition.UNKNOWN,
            mediation: DaroMediationContext? = null,
            extras: DaroRequestExtras = DaroRequestExtras.empty,
            options: DaroRequestOptions = DaroRequestOptions(),
        ): DaroAdRequestInput =
            DaroAdRequestInput(
                adUnitId = adUnitId,
                format = DaroAdFormat.BANNER,
                placement = DaroPlacementSpec.Banner(size, position),
                mediation = mediation,
                extras = extras,
                options = options,
            )

        /**
         * The interstitial placement takes only the size; videoSpec is passed through as given and
         * may stay null.
         */
        fun interstitial(
            adUnitId: String,
            size: DaroAdSize,
            videoSpec: DaroVideoRequestSpec? = null,
            mediation: DaroMediationContext? = null,
            extras: DaroRequestExtras = DaroRequestExtras.empty,
            options: DaroRequestOptions = DaroRequestOptions(),
        ): DaroAdRequestInput =
            DaroAdRequestInput(
                adUnitId = adUnitId,
                format = DaroAdFormat.INTERSTITIAL,
                placement = DaroPlacementSpec.Interstitial(size),
                videoSpec = videoSpec,
                mediation = mediation,
                extras = extras,
                options = options,
            )

        /**
         * Same shape as interstitial, but tagged REWARDED and given the rewarded placement
         * variant.
         */
        fun rewarded(
            adUnitId: String,
            size: DaroAdSize,
            videoSpec: DaroVideoRequestSpec? = null,
            mediation: DaroMediationContext? = null,
            extras: DaroRequestExtras = DaroRequestExtras.empty,
            options: DaroRequestOptions = DaroRequestOptions(),
        ): DaroAdRequestInput =
            DaroAdRequestInput(
                adUnitId = adUnitId,
                format = DaroAdFormat.REWARDED,
                placement = DaroPlacementSpec.Rewarded(size),
                videoSpec = videoSpec,
                mediation = mediation,
                extras = extras,
                options = options,
            )

        /**
         * Native takes no size: placement is the fixed Native value, and the non-null nativeSpec
         * carries what the request asks for.
         */
        fun native(
            adUnitId: String,
            nativeSpec: DaroNativeRequestSpec,
            mediation: DaroMediationContext? = null,
            extras: DaroRequestExtras = DaroRequestExtras.empty,
            options: DaroRequestOptions = DaroRequestOptions(),
        ): DaroAdRequestInput =
            DaroAdRequestInput(
                adUnitId = adUnitId,
                format = DaroAdFormat.NATIVE,
                placement = DaroPlacementSpec.Native,
                nativeSpec = nativeSpec,
                mediation = mediation,
                extras = extras,
                options = options,
            )
    }
}
