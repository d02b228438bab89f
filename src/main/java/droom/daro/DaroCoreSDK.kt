/*
 * Runs a one-time startup of the registered ad adapters and routes later calls to them. startInit
 * lets only one caller through, then posts to the main thread. There it either launches
 * initialization at once, if the process is started, or hands it to a lifecycle observer.
 * initCoroutine registers the adapter, builds the Retrofit service and fetches the mediation
 * config. It then initializes the adapters one after another. The singleton's shared state is the
 * adapters map, the initAllowed gate and currentRouting, while consent, user id and debugger calls
 * fan out to or pick from the registered adapters.
 */
package droom.daro

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

import droom.daro.core.consent.CcpaStatus
import droom.daro.core.consent.GdprStatus
import droom.daro.core.data.network.DaroService
import droom.daro.core.model.DaroMediationType
import droom.daro.core.routing.RoutingPolicySource
import droom.daro.core.routing.RoutingPolicyStore
import droom.daro.mediation.sdk.adapters.NetworkCollector
import droom.daro.mediation.sdk.adevents.InitReporter
import droom.daro.mediation.sdk.config.MediationConfigLoader
import droom.daro.mediation.sdk.init.StartupObserver
import droom.daro.mediation.sdk.loader.AdLoaderFactory
import droom.daro.mediation.sdk.log.DaroLogger2 as DaroLogger
import droom.daro.mediation.sdk.network.HttpClientFactory
import droom.daro.mediation.sdk.network.NetworkClientHolder
import droom.daro.mediation.sdk.util.AppKeyReader
import droom.daro.mediation.sdk.util.JsonHolder
import droom.daro.mediation.sdk.loader.AdLoaderFactory as AdapterWrapper

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

import okhttp3.MediaType.Companion.toMediaType

/**
 * A wrapper layer for managing multiple adapters.
 */
object DaroCoreSDK {
    // Mediation whose debugger is opened when none is given explicitly
    @Volatile
    var debuggerMediation: DaroMediationType? = null

    /**
     * Gate read by startInit and cleared under the object lock. initCoroutine sets it back to true
     * only on a background start when no foreground attempt has finished yet, so a later startInit
     * can try again.
     */
    @Volatile
    var initAllowed = true

    /**
     * Becomes true in initCoroutine's finally block after the first foreground attempt, whether it
     * succeeded or failed. While it is still false, a background attempt reopens initAllowed.
     */
    val currentRouting = MutableStateFlow(false)

    /**
     * Empty until initCoroutine overwrites it with the version passed to startInit.
     */
    var sdkVersion: String = ""

    @Volatile
    var adLoaderFactory: AdLoaderFactory? = null

    /**
     * Keyed by mediation type, so registering a second adapter of the same type replaces the
     * first. It is a concurrent map because init fills it on IO threads while the consent and
     * debugger methods read it from other threads.
     */
    @JvmField
    val adapters = ConcurrentHashMap<DaroMediationType, AdapterWrapper>()

    /**
     * The default source yields a null policy, so openDebugger uses an empty weight map until
     * another source is assigned.
     */
    @Volatile
    internal var routingPolicySource: RoutingPolicySource = RoutingPolicySource { null }

    internal val routingPolicyStore = RoutingPolicyStore()

    /** The ad-unit configuration fetched at init, which every load routes by. */
    @JvmField
    internal val mediationConfigLoader = MediationConfigLoader()

    /**
     * Must run on the main thread, which is why startInit posts it, because
     * ProcessLifecycleOwner's lifecycle is read and observed there. If the process is at least
     * STARTED, it runs initCoroutine on an IO coroutine now; otherwise a StartupObserver gets the
     * same arguments.
     */
    fun initWhenForeground(
        adapter: AdapterWrapper,
        application: Application,
        sdkVersion: String,
        sdkConfig: SDKConfig
    ) {
        val lifecycleOwner = ProcessLifecycleOwner.get()
        if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            // The Boolean from initCoroutine is dropped here; failures surface only through the
            // log and InitReporter.
            CoroutineScope(Dispatchers.IO)
                .launch { initCoroutine(adapter, application, sdkVersion, sdkConfig) }
            return
        }
        lifecycleOwner.lifecycle.addObserver(StartupObserver(adapter, application, sdkVersion, sdkConfig))
    }

    /**
     * A missing DARO_APP_KEY becomes an empty string and a missing DARO_BASE_URL falls back to the
     * default host. Retrofit rejects a base URL that does not end in a slash. A
     * NameNotFoundException thrown here is caught by initCoroutine's catch.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun initNetwork(application: Application, sdkVersion: String) {
        val applicationInfo = application.packageManager
            .getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)
        val appKey = applicationInfo.metaData?.getString("DARO_APP_KEY") ?: ""
        val client = HttpClientFactory(application, appKey, sdkVersion)
        val retrofit = Retrofit.Builder()
            .baseUrl(applicationInfo.metaData?.getString("DARO_BASE_URL") ?: "https://api.mediation.example/")
            .client(client.createHttpClient())
            .addCallAdapterFactory(com.skydoves.sandwich.adapters.ApiResponseCallAdapterFactory.create())
            .addConverterFactory(JsonHolder.json.asConverterFactory("application/json".toMediaType()))
            .build()
        // Other code reaches the backend through this holder, so it must be set before
        // mediationConfigLoader.fetch runs.
        NetworkClientHolder.service = retrofit.create(DaroService::class.java)
    }

    /**
     * Throws IllegalStateException with this message when the type has not been registered.
     */
    fun getAdapter(mediation: DaroMediationType): AdapterWrapper =
        checkNotNull(adapters[mediation]) { "adapter for $mediation is not registered" }

    @JvmStatic
    fun propagateCcpaConsent(context: Context, status: CcpaStatus, consentString: String) {
        // Consent goes to whatever NetworkCollector derives from the registered adapters, unlike
        // setUserIdForAdapters, which calls each adapter directly.
        NetworkCollector.collectNetworks(adapters.values).forEach {
            it.onCcpaConsent(context, status, consentString)
        }
    }

    @JvmStatic
    fun propagateGdprConsent(context: Context, status: GdprStatus, consentString: String) {
        NetworkCollector.collectNetworks(adapters.values).forEach {
            it.onGdprConsent(context, status, consentString)
        }
    }

    @JvmStatic
    fun setUserIdForAdapters(context: Context, userId: String) {
        adapters.values.forEach { it.setUserId(context, userId) }
    }

    @JvmStatic
    fun startInit(
        daroAdapter: AdapterWrapper,
        application: Application,
        sdkVersion: String,
        sdkConfig: SDKConfig
    ) {
        // Check and clear happen in one lock, so of two concurrent callers only one reaches the
        // post below.
        synchronized(this) {
            if (!initAllowed) {
                DaroLogger.log(
                    "DARO SDK",
                    "Init is already called"
                )
                return
            }

            initAllowed = false
        }

        // Handler is required because lifecycleOwner works on the main thread
        Handler(Looper.getMainLooper())
            .post { initWhenForeground(daroAdapter, application, sdkVersion, sdkConfig) }
    }

    /**
     * Returns true only when every adapter finished initializing. A background start returns false
     * before anything is registered.
     */
    suspend fun initCoroutine(
        adapter: AdapterWrapper,
        application: Application,
        sdkVersion: String,
        sdkConfig: SDKConfig
    ): Boolean {
        val lifecycleOwner = ProcessLifecycleOwner.get()
        val isForeground = lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        if (!isForeground) {
            DaroLogger.log(
                "DARO SDK",
                "App is not in foreground, try after app resumes"
            )
            if (!currentRouting.value) {
                initAllowed = true
            }
            return false
        }

        this.sdkVersion = sdkVersion
        // Registered before network setup so that awaitAdaptersInit, which reads adapters.values,
        // includes it alongside any earlier adapters.
        adapters[adapter.mediationType] = adapter
        // Closes the gate again in case a background attempt reopened it.
        initAllowed = false
        DaroLogger.setDebugMode(sdkConfig.isDebugMode)
        DaroLogger.debug("sdkVersion: $sdkVersion, appKey: ${AppKeyReader.getAppKey(application)}")

        var success = false
        // Any Exception from network setup, config fetch or adapter init lands in the catch.
        // Coroutine cancellation is also an Exception, so it is logged and reported as a failed
        // init.
        try {
            initNetwork(application, sdkVersion)
            mediationConfigLoader.fetch(application, sdkVersion)
            withContext(Dispatchers.IO) {
                awaitAdaptersInit(adapters.values, application, sdkConfig)
                // Reached only after every adapter's awaitInitialized has returned.
                success = true
            }
        } catch (e: Exception) {
            DaroLogger.log(
                "DARO SDK",
                "Initialization failed: ${e::class.java.simpleName}(${e.message})"
            )
            success = false
            InitReporter.reportError("${e::class.java.simpleName}(${e.message})")
        } finally {
            // In finally so currentRouting flips even when init throws, which stops background
            // attempts from reopening the gate.
            currentRouting.value = true
        }
        return success
    }

    suspend fun awaitAdaptersInit(
        adapters: Collection<AdapterWrapper>,
        application: Application,
        sdkConfig: SDKConfig
    ) {
        // Ascending by enum ordinal. For example, types with ordinals 2 and 0 start as 0 first,
        // then 2.
        val sortedAdapters = adapters.sortedBy { it.mediationType.ordinal }
        sortedAdapters.forEach { adapter ->
            withContext(Dispatchers.Main) {
                adapter.initialize(application, sdkConfig)
            }
            // Suspends until this adapter reports ready before the next one starts. An exception
            // stops the loop and leaves later adapters uninitialized.
            adapter.awaitInitialized()
            DaroLogger.log("DARO SDK", "[Daro-init] ${adapter.mediationType.name} init complete")
        }
    }

    /**
     * Example: with weights {A: 0.3, B: 0.7} and only A registered, B is filtered out and A opens.
     * If no weighted type is registered, the lowest-ordinal adapter opens. If nothing is
     * registered at all, the call only logs.
     */
    @JvmStatic
    fun openDebugger(context: Context) {
        // Prefer the registered mediation with the highest routing weight, then the lowest ordinal
        val mediation = debuggerMediation
            ?: (routingPolicySource.currentPolicy()?.weights ?: emptyMap())
                .filter { adapters.containsKey(it.key) }
                .maxByOrNull { it.value }?.key
            ?: adapters.keys.minByOrNull { it.ordinal }
            ?: run {
                DaroLogger.log("DARO SDK", "openDebugger ignored - no adapter registered")
                return
            }
        openDebugger(context, mediation)
    }

    fun openDebugger(context: Context, mediation: DaroMediationType) {
        val adapter = adapters[mediation]
        if (adapter == null) {
            DaroLogger.log("DARO SDK", "openDebugger ignored - $mediation is not registered")
            return
        }
        // Posted to the context's main looper, so the adapter's debugger opens on the main thread
        // even when called from elsewhere.
        Handler(context.mainLooper).post { adapter.openDebugger(context) }
    }

    /**
     * Both init forms default to an SDKConfig from an unconfigured Builder. Consent has a grant
     * and a reject call each for CCPA, COPPA and GDPR.
     */
    interface Bridge {
        fun grantCCPA(context: Context, consentString: String)

        fun grantCOPPA(context: Context)

        fun grantGdpr(context: Context, consentString: String)

        fun init(application: Application, sdkConfig: SDKConfig = SDKConfig.Builder().build())

        suspend fun initAsync(
            application: Application,
            sdkConfig: SDKConfig = SDKConfig.Builder().build()
        ): Boolean

        fun openDebugger(context: Context)

        fun rejectCCPA(context: Context, consentString: String)

        fun rejectCOPPA(context: Context)

        fun rejectGdpr(context: Context, consentString: String)

        fun setAppMuted(isMute: Boolean)

        fun setUserId(context: Context, userId: String)
    }
}
