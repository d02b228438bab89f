/*
 * Entry point that starts the ad network SDK managers and exposes app-wide ad settings. `init`
 * first sets log levels, then starts each sealed `MediationNetworkSdkManager` object on the IO
 * dispatcher and `AdMobManager` after that. It logs each result, registers the mediation managers
 * for activity lifecycle callbacks, and only then opens the user-id preferences. GDPR calls route
 * a `DaroGdprVendor` to its manager through the `SDKManager` extension, together with the consent
 * message version kept here. The remaining functions forward to `MobileAds` for the inspector,
 * debug menu, WebView registration and request configuration.
 */
package droom.daro.lib

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.webkit.WebView
import androidx.annotation.CheckResult
import androidx.annotation.MainThread
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration.MAX_AD_CONTENT_RATING_G
import com.google.android.gms.ads.RequestConfiguration.MAX_AD_CONTENT_RATING_UNSPECIFIED
import com.google.android.gms.ads.RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE
import com.google.android.gms.ads.RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE
import droom.daro.lib.adunit.DaroAdUnit
import droom.daro.lib.networks.AdMobManager
import droom.daro.lib.networks.AmazonManager
import droom.daro.lib.networks.AppLovinManager
import droom.daro.lib.networks.DtExchangeManager
import droom.daro.lib.networks.InMobiManager
import droom.daro.lib.networks.IronSourceManager
import droom.daro.lib.networks.LiftOffManager
import droom.daro.lib.networks.MediationNetworkSdkManager
import droom.daro.lib.networks.MintegralManager
import droom.daro.lib.networks.PubMaticManager
import droom.daro.lib.networks.SdkManager
import droom.daro.lib.networks.SmaatoManager
import droom.daro.lib.networks.VerveManager
import droom.daro.lib.util.logger.DaroLogLevel
import droom.daro.lib.util.logger.DaroLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Singleton whose state, the user-id preferences and the consent message version, lives for the
 * whole process and is shared by every caller.
 */
object Daro {

    /********************
     * Private properties
     ********************/

    private lateinit var userIdPreference: SharedPreferences

    /********************
     * Properties
     ********************/

    private val adMobManager: AdMobManager by lazy { AdMobManager }
    /**
     * This list is used for log levels and lifecycle callbacks only; `init` finds the managers to
     * start through `sealedSubclasses` instead, so the two sets can differ.
     */
    private val mediationNetworkSdkManagers: List<MediationNetworkSdkManager> by lazy {
        listOf(
            AmazonManager,
            AppLovinManager,
            DtExchangeManager,
            InMobiManager,
            IronSourceManager,
            LiftOffManager,
            PubMaticManager,
            SmaatoManager,
            VerveManager,
            MintegralManager,
        )
    }
    /**
     * AdMob is appended last, so `setLogLevel` reaches every mediation manager and AdMob alike.
     */
    private val networkSdkManagers: List<SdkManager> by lazy {
        mediationNetworkSdkManagers + listOf(adMobManager)
    }
    /**
     * Reading this before `init` has finished throws, because the lateinit preference is assigned
     * as the last step of `init`; it yields null while no id has been stored.
     */
    internal val userId: String? get() = userIdPreference.getString(PREF_USER_ID_KEY, null)
    /**
     * Each `init` call overwrites this with its argument, including the null default, and the GDPR
     * calls read it at call time.
     */
    var gdprConsentMessageVersion: String? = null

    /**********
     * Functions
     **********/

    @MainThread
    suspend fun init(
        application: Application,
        isTestMode: Boolean = false,
        logLevel: DaroLogLevel = DaroLogLevel.OFF,
        gdprConsentMessageVersion: String? = null,
    ) {
        // The user log level is set before any network starts, so messages logged during
        // initialization already use it.
        DaroLogger.setUserLogLevel(logLevel)

        // Keyed by class simple name, with true for success; for example, a manager whose `init`
        // returns false is recorded as false and later logged as an error.
        val adNetworksInitProgress: MutableMap<String, Boolean> = mutableMapOf()
        setLogLevel(logLevel)
        this.gdprConsentMessageVersion = gdprConsentMessageVersion

        // The network inits run one after another on the IO dispatcher, and `init` suspends until
        // all of them return.
        withContext(Dispatchers.IO) {
            // A sealed subclass with no object instance is recorded as failed (false) without
            // being started.
            MediationNetworkSdkManager::class.sealedSubclasses.forEach {
                val result = it.objectInstance
                    ?.init(application, isTestMode)
                    ?: false
                adNetworksInitProgress[it.simpleName!!] = result
            }
        }

        // AdMob starts only after every mediation network, back on the caller's context.
        adNetworksInitProgress[adMobManager::class.java.simpleName] = adMobManager.init(application, isTestMode)

        adNetworksInitProgress.logResult()
        // Only the mediation managers receive lifecycle callbacks; AdMob is not registered.
        mediationNetworkSdkManagers.forEach { application.registerActivityLifecycleCallbacks(it) }
        // This runs last, so `setUserId` called while `init` is still suspended stores nothing.
        userIdPreference = application.getSharedPreferences(PREF_USER_ID, Context.MODE_PRIVATE)
    }

    /**
     * Logs each entry: success at the default level, failure at ERROR.
     */
    @CheckResult
    private fun Map<String, Boolean>.logResult() = entries.map { data ->
        if (data.value) DaroLogger.log("AdNetworks initialization success: ${data.key}")
        else if (!data.value) DaroLogger.log("AdNetworks initialization failed: ${data.key}", DaroLogLevel.ERROR)
    }

    private fun setLogLevel(logLevel: DaroLogLevel) = networkSdkManagers.forEach { it.setLogLevel(logLevel) }

    /**
     * Forwards to the vendor's manager along with the version stored by `init`, which may be null.
     */
    fun grantGdpr(context: Context, gdprVendor: DaroGdprVendor, consentString: String) =
        gdprVendor.SDKManager.grantGdpr(
            context = context,
            consentString = consentString,
            consentMessageVersion = gdprConsentMessageVersion,
        )

    /**
     * The callback receives the inspector error's message, or null when no error is reported.
     */
    fun openAdInspector(context: Context, onClosed: (String?) -> Unit) = MobileAds.openAdInspector(context) {
        onClosed(it?.message)
    }

    /**
     * The debug menu is opened for the given unit's `unitId`.
     */
    fun openDebugMenu(
        context: Context,
        daroAdUnit: DaroAdUnit
    ) = MobileAds.openDebugMenu(context, daroAdUnit.unitId)

    fun registerWebView(webview: WebView) = MobileAds.registerWebView(webview)

    fun rejectGdpr(context: Context, gdprVendor: DaroGdprVendor, consentString: String) =
        gdprVendor.SDKManager.rejectGdpr(
            context = context,
            consentString = consentString,
            consentMessageVersion = gdprConsentMessageVersion,
        )

    fun setRequestConfiguration(requestConfiguration: DaroRequestConfiguration) =
        MobileAds.setRequestConfiguration(requestConfiguration.requestConfiguration)

    /**
     * True tags under-age consent and caps content at G; false clears the tag and leaves the
     * rating unspecified. A fresh builder is used, so earlier settings made through this builder
     * are not carried over.
     */
    fun setTagForUnderAgeConsent(tagForUnderAgeConsent: Boolean) {
        setRequestConfiguration(
            DaroRequestConfiguration.Builder()
                .setTagForUnderAgeOfConsent(if (tagForUnderAgeConsent) TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE else TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE)
                .setMaxAdContentRating(if (tagForUnderAgeConsent) MAX_AD_CONTENT_RATING_G else MAX_AD_CONTENT_RATING_UNSPECIFIED)
                .build()
        )
    }

    fun setUserId(userId: String) {
        // Before `init` has assigned the preferences, the id is silently dropped instead of
        // throwing.
        if (::userIdPreference.isInitialized) {
            userIdPreference.edit().putString(PREF_USER_ID_KEY, userId).apply()
        }
    }

    /**
     * Preference file name; the id itself is stored under `PREF_USER_ID_KEY`.
     */
    private const val PREF_USER_ID = "DARO_USER_ID"

    private const val PREF_USER_ID_KEY = "user_id"
}
