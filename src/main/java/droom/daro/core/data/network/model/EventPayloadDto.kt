/*
 * Models the event payloads sent over the network as one closed set of ad lifecycle events plus a
 * client log entry. Because the interface is sealed and serializable, kotlinx.serialization
 * encodes each variant polymorphically, using its SerialName as the type discriminator. Every
 * variant supplies mediationPlatform, and eventName maps each variant back to a name string.
 */
package droom.daro.core.data.network.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keep stops code shrinking from removing or renaming these classes, whose names and fields
 * serialization relies on.
 */
@Serializable
@Keep
sealed interface EventPayloadDto {

    @Serializable
    @Keep
    @SerialName("ad_request")
    data class AdRequestEvent(
        val adUnitId: String?,
        val adFormat: String,
        override val mediationPlatform: String,
        val sdkKey: String? = null,
    ) : EventPayloadDto

    @Serializable
    @Keep
    @SerialName("ad_response")
    data class AdResponse(
        val adUnitId: String?,
        val adFormat: String,
        val adNetwork: String,
        val latency: Int,
        override val mediationPlatform: String,
        val sdkKey: String? = null,
    ) : EventPayloadDto
    @Serializable
    @Keep
    @SerialName("ad_response_error")
    data class AdResponseError(
        val adUnitId: String?,
        val adFormat: String,
        val adNetwork: String,
        val latency: Int,
        val code: Int,
        val message: String,
        override val mediationPlatform: String,
        val sdkKey: String? = null,
    ) : EventPayloadDto

    @Serializable
    @Keep
    @SerialName("ad_impression")
    data class ImpressionEvent(
        val adUnitId: String?,
        val adFormat: String,
        val adNetwork: String,
        override val mediationPlatform: String,
        val sdkKey: String? = null,
    ) : EventPayloadDto

    @Serializable
    @Keep
    @SerialName("ad_click")
    data class ClickEvent(
        val adUnitId: String?,
        val adFormat: String,
        val adNetwork: String,
        override val mediationPlatform: String,
        val sdkKey: String? = null,
    ) : EventPayloadDto

    @Serializable
    @Keep
    @SerialName("ad_revenue")
    data class AdRevenueEvent(
        val adUnitId: String?,
        val adFormat: String,
        val adNetwork: String,
        val currency: String,
        val commissionRate: Float,
        val rawRevenueMicros: Long,
        val netRevenueMicros: Long,
        override val mediationPlatform: String,
        val precision: Int,
        val sdkKey: String? = null,
    ) : EventPayloadDto

    /**
     * clientEventName is written under the JSON key "eventName", so the serialized field carries
     * the caller's own name, while the eventName property below still returns "client_log".
     */
    @Serializable
    @Keep
    @SerialName("client_log")
    data class ClientLogEvent(
        @SerialName("eventName")
        val clientEventName: String,
        val type: String? = null,
        val message: String? = null,
        val payload: String? = null,
        override val mediationPlatform: String,
    ) : EventPayloadDto

    /**
     * Each variant overrides this in its constructor, so it is serialized as a field of every
     * payload.
     */
    val mediationPlatform: String

    /**
     * This getter has no backing field, so it is not serialized. The when is exhaustive over the
     * sealed variants, so adding a variant fails to compile until it gets a branch here, whose
     * string matches its SerialName.
     */
    val eventName: String
        get() = when (this) {
            is AdRequestEvent -> "ad_request"
            is AdResponse -> "ad_response"
            is ImpressionEvent -> "ad_impression"
            is ClickEvent -> "ad_click"
            is AdRevenueEvent -> "ad_revenue"
            is ClientLogEvent -> "client_log"
            is AdResponseError -> "ad_response_error"
        }
}
