@file:JvmName("DaroRtbAdRequestFactoryKt")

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
internal fun daroBuildNumber(packageInfo: PackageInfo): String =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        packageInfo.longVersionCode.toString()
    } else {
        packageInfo.versionCode.toString()
    }

/**
 * Identifiers are allowed only when the advertising id is usable.
 */
internal fun privacySnapshotForAdvertisingInfo(
    advertisingInfo: DeviceInfoUtil.AdvertisingInfo,
    privacySignals: DaroPrivacySignals = DaroPrivacySignals(),
    geo: GeoSnapshot? = null,
    allowLocation: Boolean = geo != null,
): PrivacySnapshot {
    val hasUsableAdvertisingId = DeviceInfoUtil.isUsableAdvertisingId(advertisingInfo.id)
    return PrivacySnapshot(
        allowsAdvertisingId = hasUsableAdvertisingId,
        allowsLocation = allowLocation,
        coppa = privacySignals.coppa,
        gdprApplies = privacySignals.gdprApplies,
        usPrivacy = privacySignals.usPrivacy,
        tcfConsent = privacySignals.tcfConsent,
        geo = geo,
    )
}

/**
 * The id is dropped when it is null or not usable, and available follows from that; a zeroed id
 * (the user limited ad tracking) is reported as limited ad tracking.
 */
internal fun advertisingIdentitySnapshotForAdvertisingInfo(
    advertisingInfo: DeviceInfoUtil.AdvertisingInfo,
): AdvertisingIdentitySnapshot {
    val usableAdvertisingId = advertisingInfo.id?.takeIf(DeviceInfoUtil::isUsableAdvertisingId)
    return AdvertisingIdentitySnapshot(
        ifa = usableAdvertisingId,
        limitedAdTracking = advertisingInfo.isZeroAdvertisingId,
        available = usableAdvertisingId != null,
    )
}
