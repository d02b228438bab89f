/*
 * Serializable payload batching ad events with device, country and SDK version.
 */
package droom.daro.core.data.network.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class AdEventsDto(
    val events: List<AdEventDto>,
    val device: DeviceDto,
    val country: String,
    val sdkVersion: String,
)
