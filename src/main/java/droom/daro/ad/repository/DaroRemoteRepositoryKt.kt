@file:JvmName("DaroRemoteRepositoryKt")

package droom.daro.ad.repository

import droom.daro.ad.DaroPrivacySignals

/**
 * 이벤트용 광고 식별자를 얻는다. [privacySignals]와 무관하게 [advertisingIdProvider]를 항상 호출한다.
 */
internal suspend fun resolveEventAdvertisingId(
    privacySignals: DaroPrivacySignals,
    advertisingIdProvider: suspend () -> String?,
): String? = advertisingIdProvider()
