package droom.daro.core.data.network.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * 디바이스 정보 데이터.
 *
 * @property adId 광고 ID.
 * @property deviceId 디바이스 고유 ID.
 * @property os 운영체제 정보 (기본값 android).
 * @property osVersion OS 버전 정보.
 */
@Serializable
@Keep
data class DeviceDto(
    val adId: String,
    val deviceId: String,
    val os: String = "android",
    val osVersion: String
) {
    /**
     * Declaring an empty companion lets extension functions be attached as DeviceDto.Companion
     * members.
     */
    companion object
}
