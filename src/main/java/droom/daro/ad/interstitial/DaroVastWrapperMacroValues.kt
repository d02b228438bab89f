package droom.daro.ad.interstitial

import droom.daro.ad.DaroPrivacySignals
import droom.daro.ad.util.DeviceInfoUtil

/**
 * VAST wrapper VASTAdTagURI 매크로에 넣을 값.
 * [idType]은 무조건 "adid". 광고 ID를 쓸 수 없으면 [advertisingId]만 null이 되고,
 * 쓸 수 없거나 zero ID면 [limitAdTracking]이 true가 된다.
 */
data class DaroVastWrapperMacroValues(
    val advertisingId: String?,
    val idType: String,
    val limitAdTracking: Boolean,
    /** "1"/"0" — gdpr_applies. null이면 값 없음. */
    val gdpr: String?,
    val gdprConsent: String?,
    val usPrivacy: String?,
    /** "1"/"0" — coppa. null이면 값 없음. */
    val coppa: String?,
    val descriptionUrl: String?
) {
    companion object {
        /** 기기 광고 신원 + 동의([DaroPrivacySignals])로 매크로 값 구성. */
        fun fromSignals(
            advertisingInfo: DeviceInfoUtil.AdvertisingInfo,
            privacy: DaroPrivacySignals
        ): DaroVastWrapperMacroValues {
            // The id is checked once here so advertisingId and limitAdTracking agree: an unusable
            // id is never sent and always sets limitAdTracking.
            val usable = DeviceInfoUtil.isUsableAdvertisingId(advertisingInfo.id)
            // Booleans become "1"/"0" strings and a null signal stays null, so an unknown consent
            // is never sent as "0".
            return DaroVastWrapperMacroValues(
                advertisingId = if (usable) advertisingInfo.id else null,
                idType = "adid",
                limitAdTracking = !usable || advertisingInfo.isZeroAdvertisingId,
                gdpr = privacy.gdprApplies?.let { if (it) "1" else "0" },
                gdprConsent = privacy.tcfConsent,
                usPrivacy = privacy.usPrivacy,
                coppa = privacy.coppa?.let { if (it) "1" else "0" },
                descriptionUrl = null
            )
        }
    }
}
