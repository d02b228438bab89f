package droom.daro.ad.network

import android.content.pm.PackageInfo
import android.os.Build

import com.cynetia.rtbcore.provider.AdvertisingIdentitySnapshot
import com.cynetia.rtbcore.provider.GeoSnapshot
import com.cynetia.rtbcore.provider.PrivacySnapshot

import droom.daro.ad.DaroPrivacySignals
import droom.daro.ad.util.DeviceInfoUtil

/**
 * Shared with native video assets.
 */
internal val videoMimes = listOf("video/mp4")

/**
 * Shared with native video assets; banner requests use their own protocol list instead.
 */
internal val videoProtocols = listOf(2, 5)

// App build number: the long version code where available, else the legacy version code.
@Suppress("DEPRECATION")
private fun daroBuildNumber(packageInfo: PackageInfo): String =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        packageInfo.longVersionCode.toString()
    } else {
        packageInfo.versionCode.toString()
    }

/**
 * Identifiers are allowed only when the advertising id is usable; limitAdTracking is always sent
 * as false no matter what the device reports.
 */
internal fun privacySnapshotForAdvertisingInfo(
    advertisingInfo: DeviceInfoUtil.AdvertisingInfo,
    privacySignals: DaroPrivacySignals = DaroPrivacySignals(),
    geo: GeoSnapshot? = null,
    allowLocation: Boolean = geo != null,
): PrivacySnapshot {
    val hasUsableAdvertisingId = DeviceInfoUtil.isUsableAdvertisingId(advertisingInfo.id)
    return PrivacySnapshot(
        allowIdentifiers = hasUsableAdvertisingId,
        allowLocation = allowLocation,
        coppa = privacySignals.coppa,
        gdprApplies = privacySignals.gdprApplies,
        usPrivacy = privacySignals.usPrivacy,
        tcfConsent = privacySignals.tcfConsent,
        geo = geo,
        limitAdTracking = false,
    )
}

/**
 * The id is dropped when it is null or not usable, and identifierEligible follows from that, while
 * isZeroId still carries the device flag as given.
 */
internal fun advertisingIdentitySnapshotForAdvertisingInfo(
    advertisingInfo: DeviceInfoUtil.AdvertisingInfo,
): AdvertisingIdentitySnapshot {
    val usableAdvertisingId = advertisingInfo.id?.takeIf(DeviceInfoUtil::isUsableAdvertisingId)
    return AdvertisingIdentitySnapshot(
        ifa = usableAdvertisingId,
        isZeroId = advertisingInfo.isZeroAdvertisingId,
        identifierEligible = usableAdvertisingId != null,
    )
}
