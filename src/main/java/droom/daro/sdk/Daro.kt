/*
 * Daro is a singleton that exposes the SDK's public API and implements DaroCoreSDK.Bridge by
 * delegating each call. Initialization goes to DaroBridgeImpl, and user ID and GDPR/CCPA consent
 * go to DaroCoreSDK. COPPA status and muting are pushed to the registered adapters here. The
 * deprecated grant/reject methods only map to setGdpr, setCcpa or setCoppa with a fixed status.
 */
package droom.daro.sdk

import android.app.Application
import android.content.Context
import droom.daro.DaroCoreSDK
import droom.daro.SDKConfig
import droom.daro.adapter.DaroBridge
import droom.daro.adapter2.DaroBridgeImpl
import droom.daro.core.consent.CcpaStatus
import droom.daro.core.consent.CoppaStatus
import droom.daro.core.consent.GdprStatus
import droom.daro.core.model.DaroMediationType
import droom.daro.mediation.sdk.consent.ConsentState
import droom.daro.mediation.sdk.adapters.NetworkCollector

public object Daro: DaroCoreSDK.Bridge {
    /**
     * The version of Daro SDK.
     */
    public const val SDK_VERSION: String = "2.0.6"

    /**
     * Indicates that this SDK supports NativeAd.AdChoices placement.
     */
    public const val SUPPORTS_NATIVE_AD_CHOICES_PLACEMENT: Boolean = true


    private val impl = DaroBridgeImpl.INSTANCE

    init {
        listOf(
            DaroBridge.INSTANCE,
            impl,
        )
    }

    @JvmOverloads
    public fun setCcpa(context: Context, status: CcpaStatus, consentString: String = "") {
        DaroCoreSDK.propagateCcpaConsent(context, status, consentString)
    }

    @JvmOverloads
    public fun setGdpr(context: Context, status: GdprStatus, consentString: String = "") {
        DaroCoreSDK.propagateGdprConsent(context, status, consentString)
    }

    public fun setCoppa(context: Context, status: CoppaStatus) {
        // COPPA is stored in ConsentState first and only then sent to the adapters, whereas GDPR
        // and CCPA are handed whole to DaroCoreSDK.
        ConsentState.coppaStatus = status

        // Only the networks that NetworkCollector derives from the registered adapters get
        // onCoppaConsent, and each one gets the same context and status.
        NetworkCollector.collectNetworks(DaroCoreSDK.adapters.values).forEach {
            it.onCoppaConsent(context, status)
        }
    }

    public override fun init(application: Application, sdkConfig: SDKConfig) {
        impl.init(application, sdkConfig)
    }

    /**
     * Initializes the SDK asynchronously.
     */
    override suspend fun initAsync(application: Application, sdkConfig: SDKConfig): Boolean {
        // The result of impl.initAsync is cast to Boolean, so a non-Boolean result would throw
        // ClassCastException instead of returning false.
        return impl.initAsync(application, sdkConfig) as Boolean
    }

    public override fun setUserId(context: Context, userId: String) {
        DaroCoreSDK.setUserIdForAdapters(context, userId)
    }

    public override fun setAppMuted(isMute: Boolean) {
        // Muting reaches every registered adapter directly, without going through NetworkCollector
        // as setCoppa does.
        DaroCoreSDK.adapters.values.forEach {
            it.setAppMuted(isMute)
        }
    }

    // Consent Methods
    @Deprecated("Use setGdpr, setCcpa or setCoppa")
    override fun grantGdpr(context: Context, consentString: String) {
        setGdpr(context, GdprStatus.OPT_IN, consentString)
    }

    @Deprecated("Use setGdpr, setCcpa or setCoppa")
    override fun rejectGdpr(context: Context, consentString: String) {
        setGdpr(context, GdprStatus.OPT_OUT, consentString)
    }

    @Deprecated("Use setGdpr, setCcpa or setCoppa")
    override fun grantCCPA(context: Context, consentString: String) {
        setCcpa(context, CcpaStatus.OPT_IN, consentString)
    }

    @Deprecated("Use setGdpr, setCcpa or setCoppa")
    override fun rejectCCPA(context: Context, consentString: String) {
        setCcpa(context, CcpaStatus.OPT_OUT, consentString)
    }

    @Deprecated("Use setGdpr, setCcpa or setCoppa")
    override fun grantCOPPA(context: Context) {
        // Granting COPPA marks the user as CHILD, and rejectCOPPA below marks them as NOT_CHILD.
        setCoppa(context, CoppaStatus.CHILD)
    }

    @Deprecated("Use setGdpr, setCcpa or setCoppa")
    override fun rejectCOPPA(context: Context) {
        setCoppa(context, CoppaStatus.NOT_CHILD)
    }

    /**
     * When mediation type is provided, it will display debugger screen with given mediation.
     */
    public fun openDebugger(context: Context, mediation: DaroMediationType) {
        DaroCoreSDK.openDebugger(context, mediation)
    }

    /**
     * Without a mediation type this uses the DaroCoreSDK.openDebugger overload that takes only a
     * context.
     */
    public override fun openDebugger(context: Context) = DaroCoreSDK.openDebugger(context)
}
