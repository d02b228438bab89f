/*
 * Maps the serialized light-popup display settings onto the mediation SDK's DisplayConfig,
 * producing a LightPopupConfig only when the ad unit type is light_popup.
 */
package droom.daro.core.data.network.model

import androidx.annotation.Keep
import droom.daro.mediation.sdk.config.DisplayConfig
import droom.daro.mediation.sdk.config.LightPopupConfig
import droom.daro.mediation.sdk.config.PopupStyle
import kotlinx.serialization.Serializable

/**
 * 광고 지면 타입별 표시 설정 데이터
 */
@Serializable
@Keep
data class DisplayConfigDto(
    // light_popup 관련
    val lightPopupUiOption: String? = null,
    val lightPopupAutoCloseSeconds: Int? = null,
) {
    companion object

    fun toDomain(adUnitType: String?): DisplayConfig? {
        // Any other or null adUnitType yields null; an unrecognized or null lightPopupUiOption
        // falls back to ENGAGEMENT, and a null auto-close value is passed through unchanged.
        return when (adUnitType) {
            "light_popup" -> LightPopupConfig(
                when (lightPopupUiOption) {
                    "experience" -> PopupStyle.EXPERIENCE
                    "standard" -> PopupStyle.STANDARD
                    else -> PopupStyle.ENGAGEMENT
                },
                lightPopupAutoCloseSeconds
            )
            else -> null
        }
    }
}
