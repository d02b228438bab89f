@file:JvmName("DaroRemoteRepositoryKt")

package droom.daro.ad.repository

import droom.daro.ad.DaroPrivacySignals

/**
 * 이벤트용 광고 식별자를 얻는다. 아동 대상(coppa)이거나 GDPR 대상인데 TCF 동의 문자열이 없으면
 * [advertisingIdProvider]를 호출하지 않고 null을 돌려준다.
 */
internal suspend fun resolveEventAdvertisingId(
    privacySignals: DaroPrivacySignals,
    advertisingIdProvider: suspend () -> String?,
): String? =
    if (privacySignals.coppa == true || (privacySignals.gdprApplies == true && privacySignals.tcfConsent == null)) null
    else advertisingIdProvider()
