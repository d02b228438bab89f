/*
 * Reads device identifiers and a country code. The advertising ID comes back as an empty string
 * when ad tracking is limited, when the stored COPPA status is CHILD, or when the Play services
 * lookup throws.
 */
package droom.daro.mediation.sdk.device

import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import droom.daro.core.consent.CoppaStatus
import droom.daro.mediation.sdk.consent.ConsentState
import java.util.Locale

object DeviceInfo {
    fun getAdvertisingId(
        context: Context,
        limitAdTracking: Boolean,
    ): String {
        if (limitAdTracking) return ""
        if (ConsentState.coppaStatus == CoppaStatus.CHILD) return ""
        return try {
            AdvertisingIdClient.getAdvertisingIdInfo(context).id.orEmpty()
        } catch (e: Exception) {
            ""
        }
    }

    fun getAndroidId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    fun getSimCountryCode(context: Context): String {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Uses the SIM country, then the network country, then the default locale's country, each
        // only if the one before is empty, and uppercases the result, e.g. "kr" becomes "KR".
        return tm.simCountryIso.ifEmpty {
            tm.networkCountryIso
        }.ifEmpty {
            Locale.getDefault().country
        }.uppercase()
    }
}
