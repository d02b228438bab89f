/*
 * Models an ad bid response as kotlinx.serialization types: a response id with a list of bids,
 * plus separate native-markup types for assets, a link and impression trackers. Every property has
 * a default, so keys missing from the input fall back to it and do not fail decoding.
 */
package droom.daro.ad.network.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class DaroAdResponse(
    val id: String = "",
    val bids: List<Bid> = emptyList(),
) {
    /**
     * adMarkup goes through a custom serializer instead of the plain String one. Nullable fields
     * stay null when absent; the others become an empty string, 0.0 or 0.
     */
    @Keep
    @Serializable
    data class Bid (
        @Serializable(with = AdMarkupRawStringSerializer::class)
        val adMarkup: String? = null,
        val bidAdId: String? = null,
        val bidCurrency: String = "",
        val bidPrice: Double = 0.0,
        val bidderName: String = "",
        val burl: String = "",
        val clickTrackingUrl: String? = null,
        val ext: String? = null,
        val height: Int? = null,
        val id: String = "",
        val impressionId: String = "",
        val skipTime: Int? = null,
        val width: Int? = null,
        val mtype: Int? = null,
    )

    @Keep
    @Serializable
    data class NativeAdMarkup (
        val ver: String = "",
        val assets: List<Asset> = emptyList(),
        val link: Link = Link(),
        val imptrackers: List<String>? = null,
    )

    /**
     * title, img and data are each nullable, so one asset may carry any mix of them.
     */
    @Keep
    @Serializable
    data class Asset (
        val id: Int = 0,
        val title: Title? = null,
        val img: Image? = null,
        val data: Data? = null,
    )

    @Keep
    @Serializable
    data class Title (
        val text: String = "",
    )

    @Keep
    @Serializable
    data class Image (
        val type: Int? = null,
        val url: String = "",
        val w: Int = 0,
        val h: Int = 0,
    )

    @Keep
    @Serializable
    data class Data (
        val type: Int? = null,
        val value: String = "",
    )

    @Keep
    @Serializable
    data class Link (
        val url: String = "",
        val clicktrackers: List<String>? = null,
    )
}
