/*
 * Adapts AppLovin to MediationNetworkSdkManager. init does no work and reports success, the GDPR
 * methods pass consent as true or false to AppLovinPrivacySettings, and addConfig attaches the
 * same muted-audio AppLovin extras to every AdMob request, whatever the unit type.
 */
package droom.daro.lib.networks

import android.content.Context
import com.applovin.mediation.AppLovinExtras
import com.applovin.mediation.ApplovinAdapter
import com.applovin.sdk.AppLovinPrivacySettings
import com.google.android.gms.ads.AdRequest
import droom.daro.lib.adunit.DaroAdUnit

/**
 * The manager class for AppLovin Sdk.
 **/
object AppLovinManager : MediationNetworkSdkManager {
    /**
     * Returns true unconditionally, so callers cannot detect an AppLovin setup failure here.
     */
    override suspend fun init(context: Context, isTestMode: Boolean): Boolean {
        return true
    }

    /**
     * Provides personalized gdpr info to AppLovin SDK.
     */
    override fun grantGdpr(context: Context, consentString: String, extra: String?) {
        // consentString and extra are ignored, and only the boolean consent flag reaches AppLovin.
        AppLovinPrivacySettings.setHasUserConsent(true, context)
    }

    /**
     * Provides non-personalized gdpr info to AppLovin SDK.
     */
    override fun rejectGdpr(context: Context, consentString: String, extra: String?) {
        AppLovinPrivacySettings.setHasUserConsent(false, context)
    }

    /**
     * Adds extra adapter configuration to Applovin SDK.
     */
    override fun addConfig(
        context: Context,
        builder: AdRequest.Builder,
        adUnit: DaroAdUnit
    ): AdRequest.Builder =
        builder.addNetworkExtrasBundle(
            ApplovinAdapter::class.java,
            AppLovinExtras.Builder()
                .setMuteAudio(true)
                .build()
        )

    override fun hashCode(): Int = -1388992549

    override fun equals(other: Any?): Boolean = other is AppLovinManager

    override fun toString(): String = "AppLovinManager"
}
