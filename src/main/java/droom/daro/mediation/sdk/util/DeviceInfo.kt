/*
 * Reads an advertising identifier, a country code and the Android ID from Android system services
 * and Google Play services.
 */
package droom.daro.mediation.sdk.util

import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import droom.daro.core.consent.CoppaStatus
import droom.daro.mediation.sdk.consent.ConsentState
import java.util.Locale

/**
 * Advertising identifier from [AdvertisingIdClient], or an empty string when
 * it is unavailable.
 *
 * COPPA-safe: returns empty string for children.
 */
fun Context.getAdvertisingId(): String {
    // A child COPPA status returns before AdvertisingIdClient is queried at all.
    if (ConsentState.coppaStatus == CoppaStatus.CHILD) return ""
    return try {
        AdvertisingIdClient.getAdvertisingIdInfo(this).id ?: ""
    } catch (e: Exception) {
        ""
    }
}

fun Context.getCountryCode(): String {
    val tm = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    // Tries the SIM country, then the network country, then the default locale's country, and
    // upper-cases each. For example, an empty SIM value and "kr" from the network give "KR".
    return tm.simCountryIso.uppercase().ifEmpty {
        tm.networkCountryIso.uppercase().ifEmpty {
            Locale.getDefault().country.uppercase()
        }
    }
}

fun getAndroidId(context: Context): String =
    Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
