/*
 * Gathers device and network attributes into a DeviceInfo record. buildDeviceInfo combines the
 * shared cached user agent, ANDROID_ID, the default locale tag, the advertising ID the caller
 * passes in, the network operator name and a numeric connection type. Each system-service lookup
 * is wrapped so that a failure yields "" or 0 instead of throwing. The caller fetches the
 * advertising info beforehand, where getAdvertisingInfo does the work on the IO dispatcher.
 */
package droom.daro.ad.util

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.util.Locale

object DeviceInfoUtil {
    data class DeviceInfo(
        val os: String,
        val userAgent: String,
        val deviceId: String,
        val deviceType: String,
        val language: String,
        val adid: String,
        val make: String,
        val model: String,
        val carrier: String,
        val connectiontype: Int,
    )

    data class AdvertisingInfo(
        val id: String,
    ) {
        val isZeroAdvertisingId: Boolean
            get() = id == ZERO_ADVERTISING_ID
    }

    suspend fun buildDeviceInfo(
        context: Context,
        advertisingInfo: AdvertisingInfo,
    ): DeviceInfo {
        // Goes through the process-wide shared instance, so every build after the first reuses the
        // cached string.
        val ua = DaroUserAgent.shared.get(context)
        val did = getDeviceId(context)
        val lang = getLanguage()
        val adid = advertisingInfo.id
        val carrier =
            try {
                // If the service is absent, the non-null cast throws and the catch turns the
                // carrier into "".
                val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                tm.networkOperatorName ?: ""
            } catch (_: Exception) {
                ""
            }

        // Numeric connection type derived from the active transport and, for cellular, the data network type
        val connType =
            try {
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
                val network = cm.activeNetwork
                // Having no active network leaves caps null, which maps to 0.
                val caps = network?.let { cm.getNetworkCapabilities(it) }
                when {
                    caps == null -> 0
                    // Transports are tested in the order Ethernet, Wi-Fi, cellular, so a network
                    // that reports several gets the first match; a Wi-Fi-only network gives 2.
                    caps.hasTransport(android.net.NetworkCapabilities.TRANSPORT_ETHERNET) -> 1
                    caps.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI) -> 2
                    caps.hasTransport(android.net.NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                        // Reading dataNetworkType can throw SecurityException when phone-state
                        // permission is missing; the outer catch then makes the whole connection
                        // type 0.
                        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                        when (tm.dataNetworkType) {
                            TelephonyManager.NETWORK_TYPE_GPRS,
                            TelephonyManager.NETWORK_TYPE_EDGE,
                            -> 4
                            TelephonyManager.NETWORK_TYPE_UMTS,
                            TelephonyManager.NETWORK_TYPE_HSDPA,
                            TelephonyManager.NETWORK_TYPE_HSUPA,
                            TelephonyManager.NETWORK_TYPE_HSPA,
                            TelephonyManager.NETWORK_TYPE_HSPAP,
                            -> 5
                            // LTE maps to 6, and any cellular type not listed here, including
                            // unknown, falls through to 3.
                            TelephonyManager.NETWORK_TYPE_LTE -> 6
                            20 -> 7
                            else -> 3
                        }
                    }
                    else -> 0
                }
            } catch (_: Exception) {
                0
            }

        // os and deviceType are fixed values, and make and model are read directly from Build
        // rather than from the overrides in DaroUserAgent.
        return DeviceInfo(
            os = "android",
            userAgent = ua,
            deviceId = did,
            deviceType = "PHONE",
            language = lang,
            adid = adid,
            make = Build.MANUFACTURER,
            model = Build.MODEL,
            carrier = carrier,
            connectiontype = connType,
        )
    }

    /**
     * Runs the fetch on Dispatchers.IO so that callers on the main thread are not blocked by it.
     */
    internal suspend fun getAdvertisingInfo(context: Context): AdvertisingInfo =
        withContext(Dispatchers.IO) {
            AdvertisingIdFetcher(context, null).invokeSuspend(Unit) as AdvertisingInfo
        }

    internal suspend fun getAdId(context: Context): String = getAdvertisingInfo(context).id

    /**
     * Falls back to "unknown" when the secure setting returns null.
     */
    internal fun getDeviceId(context: Context): String =
        Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID,
        ) ?: "unknown"

    /**
     * BCP 47 tag of the default locale, e.g. "en-US".
     */
    internal fun getLanguage(): String = Locale.getDefault().toLanguageTag()

    /**
     * Rejects only empty or whitespace-only ids; isZeroAdvertisingId is a separate check.
     */
    internal fun isUsableAdvertisingId(id: String): Boolean = id.isNotBlank()

    private const val ZERO_ADVERTISING_ID = "00000000-0000-0000-0000-000000000000"
}
