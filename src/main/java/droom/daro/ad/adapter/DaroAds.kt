/*
 * Public entry point that forwards SDK initialization and privacy signals for CCPA, COPPA, GDPR
 * and US privacy to DaroSdk. Adapter-level consent enums are translated into the core SDK's own
 * enums by the private toCore mappers below, so callers only handle the adapter types.
 */
package droom.daro.ad.adapter

import droom.daro.adapter.Zl.e
import droom.daro.ad.DaroSdk
import droom.daro.ad.DaroConsentStatus as CoreConsentStatus
import droom.daro.ad.DaroCoppaStatus as CoreCoppaStatus

@e
object DaroAds {

    /**
     * DARO SDK를 초기화합니다.
     *
     * @param[apiKey] SDK API 키
     * @param[testMode] 테스트 모드 설정 여부
     */
    @JvmOverloads
    fun init(
        apiKey: String,
        testMode: Boolean = false,
    ) = DaroSdk.init(apiKey, testMode)

    @JvmOverloads
    fun setCcpa(status: DaroConsentStatus, consentString: String = "") =
        DaroSdk.setCcpa(consentString)

    fun setCoppa(status: DaroCoppaStatus) =
        DaroSdk.setCoppa(status.toCore())

    @JvmOverloads
    fun setGdpr(status: DaroConsentStatus, consentString: String = "") =
        DaroSdk.setGdpr(status.toCore(), consentString)

    /**
     * A null applies value is passed on to DaroSdk unchanged.
     */
    fun updateGdprSignal(applies: Boolean?, consentString: String = "") =
        DaroSdk.updateGdprSignal(applies, consentString)

    fun updateUsPrivacySignal(usPrivacy: String?) =
        DaroSdk.updateUsPrivacySignal(usPrivacy)
}

/**
 * The when must cover both constants to compile, so adding a constant to DaroConsentStatus forces
 * this mapping to be extended.
 */
private fun DaroConsentStatus.toCore(): CoreConsentStatus = when (this) {
    DaroConsentStatus.AGREE -> CoreConsentStatus.AGREE
    DaroConsentStatus.DISAGREE -> CoreConsentStatus.DISAGREE
}

private fun DaroCoppaStatus.toCore(): CoreCoppaStatus = when (this) {
    DaroCoppaStatus.CHILD -> CoreCoppaStatus.CHILD
    DaroCoppaStatus.NOT_CHILD -> CoreCoppaStatus.NOT_CHILD
}
