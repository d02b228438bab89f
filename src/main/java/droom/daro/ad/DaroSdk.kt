package droom.daro.ad

import android.content.Context
import android.preference.PreferenceManager
import droom.daro.ad.adchoice.DaroAdChoiceConfig
import droom.daro.ad.debug.DaroLogger
import droom.daro.ad.repository.DaroRemoteRepository
import droom.daro.ad.repository.DaroRemoteRepositoryImpl
import kotlin.jvm.Volatile

/**
 * SDK entry point
 */
object DaroSdk {
    private val lock = Any()

    @Volatile
    private var currentSignals = DaroPrivacySignals()

    @Volatile
    private var locationAutoCollection = true

    private var remoteRepository: DaroRemoteRepositoryImpl? = null

    /**
     * Initialize the SDK.
     * Must be called before the default repository is used.
     *
     * @param apiKey API key
     * @param testMode If true, enables debug logging and test mode for the repository
     */
    @JvmOverloads
    fun init(apiKey: String, testMode: Boolean = false) {
        DaroLogger.isDebugMode = testMode
        remoteRepository = DaroRemoteRepositoryImpl(apiKey = apiKey, testMode = testMode)
        DaroLogger.debug("DaroSdk", "Initialized. testMode=$testMode")
    }

    internal fun isInitialized(): Boolean = remoteRepository != null

    /**
     * Throws IllegalStateException until init has run.
     */
    internal val defaultRepository: DaroRemoteRepository
        get() = remoteRepository
            ?: throw IllegalStateException("DaroSdk not initialized. Call DaroSdk.init() first.")

    internal fun resolvedPrivacySignals(): DaroPrivacySignals {
        return mergeSignals(DaroPrivacySignals())
    }

    internal fun resolvedPrivacySignals(context: Context): DaroPrivacySignals {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
        // The gdprApplies key may be stored as a number, a boolean or a string. Only 0 or 1 map to
        // a value, so 2 or "yes" read as unknown.
        val gdprSignal = preferences.all["IABTCF_gdprApplies"]?.let { rawValue ->
            when (rawValue) {
                is Number -> when (rawValue.toDouble()) { 0.0 -> false; 1.0 -> true; else -> null }
                is Boolean -> rawValue
                is String -> when (rawValue.trim()) { "0" -> false; "1" -> true; else -> null }
                else -> null
            }
        }
        // Blank strings become null so the merge treats them as missing, not as a real consent
        // value.
        val tcfConsent = (preferences.all["IABTCF_TCString"] as? String)?.trim()?.takeIf { it.isNotEmpty() }
        val usPrivacy = (preferences.all["IABUSPrivacy_String"] as? String)?.trim()?.takeIf { it.isNotEmpty() }

        return mergeSignals(
            DaroPrivacySignals(
                gdprApplies = gdprSignal,
                tcfConsent = tcfConsent,
                usPrivacy = usPrivacy,
            )
        )
    }

    /**
     * Values set through the setters win over the passed-in signals, and a blank stored string
     * counts as unset. Coppa is never null in the result: an unset value becomes false.
     */
    private fun mergeSignals(signals: DaroPrivacySignals): DaroPrivacySignals {
        // Reads the volatile field once so all four fields come from the same snapshot.
        val current = currentSignals
        return DaroPrivacySignals(
            gdprApplies = current.gdprApplies ?: signals.gdprApplies,
            tcfConsent = current.tcfConsent?.trim()?.takeIf { it.isNotEmpty() } ?: signals.tcfConsent,
            usPrivacy = current.usPrivacy?.trim()?.takeIf { it.isNotEmpty() } ?: signals.usPrivacy,
            coppa = current.coppa ?: false,
        )
    }

    /**
     * A null consent flag leaves gdprApplies unchanged; any non-null flag, even false, marks GDPR
     * as applying. A false flag with no string clears the stored TC string.
     */
    internal fun updateGdprSignalFromAdapter(hasUserConsent: Boolean?, consentString: String?) {
        val normalizedConsent = consentString?.trim()?.takeIf { it.isNotEmpty() }
        // If both inputs are empty there is nothing to record, so the current state is left
        // untouched.
        if (hasUserConsent == null && normalizedConsent == null) return

        // The read-copy-write of currentSignals runs under the lock so concurrent updates don't
        // drop each other's fields.
        synchronized(lock) {
            currentSignals = currentSignals.copy(
                gdprApplies = hasUserConsent?.let { true } ?: currentSignals.gdprApplies,
                tcfConsent = normalizedConsent
                    ?: if (hasUserConsent == false) null else currentSignals.tcfConsent,
            )
        }
    }

    /**
     * Whether automatic location collection is enabled.
     */
    var locationAutoCollectionEnabled: Boolean
        get() = locationAutoCollection
        set(value) {
            locationAutoCollection = value
        }

    /**
     * AdChoice 설정을 주어진 URL로 갱신합니다.
     */
    fun configureAdChoice(url: String?) {
        DaroAdChoiceConfig.update(url)
    }

    /**
     * GDPR (General Data Protection Regulation) 설정.
     * 두 상태 모두 GDPR 적용으로 기록되며, TC 문자열이 함께 저장됩니다.
     *
     * @param status GDPR 상태 (AGREE, DISAGREE)
     * @param consentString TC 문자열 (TCF v2.x 형식)
     */
    @JvmOverloads
    fun setGdpr(status: DaroConsentStatus, consentString: String = "") {
        // Both branches pass true, so DISAGREE is also recorded as GDPR applying, with its TC
        // string kept.
        when (status) {
            DaroConsentStatus.AGREE -> {
                updateGdprSignal(true, consentString)
            }
            DaroConsentStatus.DISAGREE -> {
                updateGdprSignal(true, consentString)
            }
        }
    }

    /**
     * CCPA (California Consumer Privacy Act) 설정
     *
     * @param consentString US Privacy String (예: "1YYN")
     */
    fun setCcpa(consentString: String?) {
        updateUsPrivacySignal(consentString)
    }

    /**
     * COPPA (Children's Online Privacy Protection Act) 설정
     *
     * @param status COPPA 상태 (CHILD, NOT_CHILD)
     */
    fun setCoppa(status: DaroCoppaStatus) {
        val isChild = status == DaroCoppaStatus.CHILD
        updateCoppaSignal(isChild)
    }

    /** Updates the current GDPR signal; the consent string is kept only when GDPR applies. */
    fun updateGdprSignal(applies: Boolean?, consentString: String = "") {
        synchronized(lock) {
            currentSignals = currentSignals.copy(
                gdprApplies = applies,
                tcfConsent = if (applies == true) consentString.trim().takeIf { it.isNotEmpty() } else null,
            )
        }
    }

    /** Updates the current US Privacy signal. */
    fun updateUsPrivacySignal(usPrivacy: String?) {
        synchronized(lock) {
            currentSignals = currentSignals.copy(
                usPrivacy = usPrivacy?.trim()?.takeIf { it.isNotEmpty() },
            )
        }
    }

    /** Updates the current COPPA signal. */
    fun updateCoppaSignal(isChild: Boolean?) {
        synchronized(lock) {
            currentSignals = currentSignals.copy(coppa = isChild)
        }
    }

    // UserAgent 정보
    const val USER_AGENT = "DaroSDK/26.10.2300"
    const val VERSION = "26.10.2300"
    const val SDK_NAME = "DARO Bid SDK"
}
