/*
 * Describes an ad request body as kotlinx.serialization classes: an app key, device details, a
 * list of impressions for ad units, and SDK identity. Property names become the JSON keys.
 */
package droom.daro.ad.network.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class DaroAdRequest(
    val appKey: String,
    val device: Device,
    val imp: List<Imp>,
    val sdk: Sdk,
) {
    /**
     * Every field lacks a default, so each must be supplied when building the request.
     */
    @Keep
    @Serializable
    data class Device(
        val os: String,
        val userAgent: String,
        val deviceId: String,
        val deviceType: String,
        val language: String,
        /** advertising id */
        val adid: String,
        /** device make */
        val make: String,
        /** device model */
        val model: String,
        val carrier: String,
        val connectiontype: Int,
    )
    /**
     * Banner, native and video are optional and may be combined within one impression, each null
     * by default.
     */
    @Keep
    @Serializable
    data class Imp(
        val adUnitId: String,
        val banner: Banner? = null,
        @SerialName("native")
        val native: NativeAd? = null,
        val video: Video? = null,
    ) {
        @Keep
        @Serializable
        data class Banner(
            val height: Int,
            val width: Int,
        )
        @Keep
        @Serializable
        data class NativeAd(
            val request: String = "",
        )
        @Keep
        @Serializable
        data class Video(
            val width: Int,
            val height: Int,
        )
    }
    /**
     * Identifies the requesting SDK by name and version.
     */
    @Keep
    @Serializable
    data class Sdk(
        val sdkName: String,
        val sdkVersion: String,
    )
}
