package droom.daro.core.appopen

import android.app.Activity
import android.app.Application
import android.os.SystemClock
import androidx.lifecycle.ProcessLifecycleOwner
import droom.daro.core.adunit.DaroAppOpenAdUnit
import droom.daro.core.listener.DaroAppOpenAdListener
import droom.daro.core.listener.DaroAppOpenAdLoaderListener
import droom.daro.core.listener.DaroPaidEventListener
import droom.daro.core.model.DaroAdDisplayFailError
import droom.daro.core.model.DaroAdInfo
import droom.daro.core.model.DaroAdLoadError
import droom.daro.core.model.DaroAppOpenAd
import droom.daro.core.model.DaroError
import droom.daro.mediation.sdk.log.DaroLogger2 as DaroLogger
import droom.daro.mediation.sdk.appopen.AdEventForwarder
import droom.daro.mediation.sdk.appopen.AppOpenState
import droom.daro.mediation.sdk.appopen.CachedAppOpenAd
import droom.daro.mediation.sdk.appopen.LoadStateIdle
import droom.daro.mediation.sdk.appopen.LoadingState as LoadStateLoading
import droom.daro.mediation.sdk.init.ForegroundStateTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * App Open ad manager.
 */
class DaroAppOpenAdManager private constructor(
    private val application: Application,
    private val appOpenAdUnit: DaroAppOpenAdUnit,
) {

    companion object {
        const val TAG = "AppOpenAdManager"
        /**
         * Four hours, kept as a constant.
         */
        const val DEFAULT_EXPIRATION_HOURS = 4L
    }

    private var appOpenAdLoaderListener: DaroAppOpenAdLoaderListener? = null
    @JvmField
    internal var appOpenAdListener: DaroAppOpenAdListener? = null

    /**
     * Written from the caller's thread and read inside load coroutines on Dispatchers.Default.
     */
    @Volatile
    private var paidEventListener: DaroPaidEventListener? = null

    /**
     * SupervisorJob keeps one failed load or state update from cancelling the other coroutines in
     * this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Guards loadState and loadRequested. startLoad expects the caller to hold it.
     */
    private val mutex = Mutex()

    /**
     * App open ad loading state.
     */
    private var loadState: AppOpenState = LoadStateIdle

    /**
     * Whether the next ad is loaded automatically.
     */
    @JvmField
    internal val autoPreload = true

    /**
     * 앱 포그라운드 상태를 추적하는 LifecycleObserver.
     */
    private val lifecycleObserver = ForegroundStateTracker()

    /**
     * Ad 로딩 시작 요청 여부.
     */
    private var loadRequested = false

    /**
     * Cached ad.
     * CachedAppOpenAd에 로드한 시간(로컬 경과 시간)을 포함합니다.
     */
    @Volatile
    @JvmField
    internal var cachedAd: CachedAppOpenAd? = null

    /**
     * App open ad showing state.
     */
    @JvmField
    internal var isShowing = false

    /**
     * The observer is registered at construction, and removed only by destroy().
     */
    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)

        // autoPreload is always true, so every manager starts a load as soon as it is built.
        scope.launch {
            mutex.withLock {
                if (autoPreload) {
                    startLoad(false)
                }
            }
        }
    }

    private fun onLegacyLoadFailure(error: DaroAdLoadError) {
        scope.launch {
            mutex.withLock {
                loadState = LoadStateIdle
            }
            // UI 스레드에서 리스너 호출 보장
            withContext(Dispatchers.Main) {
                appOpenAdLoaderListener?.onAppOpenAdFailedToLoad(error)
            }
        }
    }

    /**
     * Returns the state to idle, so a later loadAd or preload can start a new load, then tells the
     * loader listener on the main thread.
     */
    private fun onLoadFailure(error: DaroError) {
        scope.launch {
            mutex.withLock {
                loadState = LoadStateIdle
            }
            withContext(Dispatchers.Main) {
                appOpenAdLoaderListener?.onAdLoadFail(error)
            }
        }
    }

    /**
     * The cache and the state are updated under the lock. The listener then runs on the main
     * thread after the lock is released.
     */
    private fun onLoadSuccess(ad: DaroAppOpenAd, adInfo: DaroAdInfo) {
        // After destroy the scope is cancelled; an ad that finishes loading then is released.
        if (!scope.isActive) return ad.destroy()
        scope.launch {
            mutex.withLock {
                cacheLoadedAd(ad)
                loadState = LoadStateIdle
            }
            // UI 스레드에서 리스너 호출 보장
            withContext(Dispatchers.Main) {
                appOpenAdLoaderListener?.onAppOpenAdLoaded(adInfo)
            }
        }
    }

    /**
     * Skipped while a load is already in progress, so at most one load runs at a time.
     */
    internal fun preload() {
        DaroLogger.d(TAG, "Auto preloading next ad...")
        scope.launch {
            mutex.withLock {
                if (loadState is LoadStateIdle) {
                    startLoad(false)
                }
            }
        }
    }

    /**
     * The state is set to loading before the load is launched, so callers that take the lock next
     * see it as busy. The load runs in its own coroutine, so the mutex is not held while it waits.
     */
    private fun startLoad(requested: Boolean) {
        loadState = LoadStateLoading(requested)
        scope.launch {
            DaroAppOpenAd.load(
                application,
                appOpenAdUnit,
                onLoaded = { ad, adInfo -> onLoadSuccess(ad, adInfo) },
                onFailed = { error -> onLoadFailure(error) },
            )
        }
    }

    /**
     * Caches a loaded ad together with its load time, replacing the previous one.
     */
    internal fun cacheLoadedAd(ad: DaroAppOpenAd) {
        // Only one ad is kept: the previous one is destroyed before it is replaced.
        cachedAd?.ad?.destroy()
        // elapsedRealtime counts time spent in deep sleep and ignores wall-clock changes.
        cachedAd = CachedAppOpenAd(ad, SystemClock.elapsedRealtime())
        // A paid listener set before the load finished is attached to the new ad here.
        paidEventListener?.let {
            ad.setPaidEventListener(it)
        }
    }

    /**
     * 매니저를 정리하고 리소스를 해제합니다.
     *
     * - LifecycleObserver 등록 해제 (포그라운드 추적 중단)
     * - 캐시된 광고의 리소스 해제 (destroy 호출)
     */
    fun destroy() {
        ProcessLifecycleOwner.get().lifecycle.removeObserver(lifecycleObserver)

        // The scope is cancelled below, so this reset may not run (the manager is not used after
        // destroy); the cached ad below is cleared at once.
        scope.launch {
            mutex.withLock {
                loadState = LoadStateIdle
                loadRequested = false
            }
        }

        scope.cancel()

        // 캐시된 광고 리소스 해제
        cachedAd?.ad?.destroy()
        cachedAd = null
        isShowing = false
    }

    fun getCachedAdInfo(): DaroAdInfo? {
        return cachedAd?.ad?.getAdInfo()
    }

    /**
     * Check if ad is available.
     */
    fun isAdAvailable(): Boolean {
        // A null or expired ad counts as unavailable. An expired ad stays cached.
        val ad = cachedAd ?: return false
        return !ad.isExpired()
    }

    fun isShowingAd(): Boolean {
        return isShowing
    }

    /**
     * Requests an ad load.
     */
    fun loadAd() {
        // Set before the coroutine runs. It is cleared only when this request actually starts a
        // load.
        loadRequested = true
        scope.launch {
            mutex.withLock {
                // While a load is running, the request starts nothing new and the flag stays true.
                if (loadState is LoadStateIdle) {
                    loadRequested = false
                    startLoad(true)
                }
            }
        }
    }

    fun setAppOpenAdListener(listener: DaroAppOpenAdListener) {
        this.appOpenAdListener = listener
    }

    fun setAppOpenAdLoaderListener(listener: DaroAppOpenAdLoaderListener) {
        this.appOpenAdLoaderListener = listener
    }

    fun setPaidEventListener(listener: DaroPaidEventListener) {
        this.paidEventListener = listener
        // 이미 캐시된 광고가 있으면 즉시 적용
        cachedAd?.ad?.setPaidEventListener(listener)
    }

    /**
     * Show ad if there is valid ad.
     *
     * Returns true if the ad was shown.
     */
    fun showIfAvailable(activity: Activity): Boolean {
        // 광고가 이미 표시 중인지 확인
        if (isShowing) {
            // Rejected while another ad is on screen. The reported info is the cached ad's, or
            // EMPTY when nothing is cached.
            appOpenAdListener?.onFailedToShow(
                cachedAd?.ad?.getAdInfo() ?: DaroAdInfo.EMPTY,
                DaroAdDisplayFailError("Ad is already showing")
            )
            return false
        }

        // 캐시된 광고 확인
        val adToShow = cachedAd

        // An expired ad is not removed or destroyed here.
        if (adToShow == null || adToShow.isExpired()) {
            appOpenAdListener?.onFailedToShow(
                adToShow?.ad?.getAdInfo() ?: DaroAdInfo.EMPTY,
                DaroAdDisplayFailError("No ad available")
            )
            return false
        }

        // 광고 표시 상태로 설정
        isShowing = true

        try {
            // 광고 표시
            val ad = adToShow.ad
            // A new forwarder is attached on each show, bound to this manager and this ad.
            ad.setListener(AdEventForwarder(this, ad))
            ad.show(activity)
            return true
        } catch (e: RuntimeException) {
            // 표시 실패 시 상태 복구
            isShowing = false
            // The flag is restored so a later show can proceed, and the exception still reaches
            // the caller.
            throw e
        }
    }

    class Builder(private val application: Application) {

        private var adUnit: DaroAppOpenAdUnit? = null
        private var appOpenAdLoaderListener: DaroAppOpenAdLoaderListener? = null
        private var appOpenAdListener: DaroAppOpenAdListener? = null
        private var paidEventListener: DaroPaidEventListener? = null

        fun setAppOpenAdLoaderListener(listener: DaroAppOpenAdLoaderListener): Builder {
            this.appOpenAdLoaderListener = listener
            return this
        }

        fun setAppOpenAdListener(listener: DaroAppOpenAdListener): Builder {
            this.appOpenAdListener = listener
            return this
        }

        fun setAdUnit(adUnit: DaroAppOpenAdUnit): Builder {
            this.adUnit = adUnit
            return this
        }

        fun setPaidEventListener(listener: DaroPaidEventListener): Builder {
            this.paidEventListener = listener
            return this
        }

        fun build(): DaroAppOpenAdManager {
            // Throws IllegalArgumentException when setAdUnit was never called.
            val adUnit = requireNotNull(this.adUnit) { "AdUnit is required" }

            // Constructing the manager already starts a preload. The listeners are attached right
            // after it.
            val manager = DaroAppOpenAdManager(application, adUnit)

            appOpenAdLoaderListener?.let {
                manager.setAppOpenAdLoaderListener(it)
            }

            appOpenAdListener?.let {
                manager.setAppOpenAdListener(it)
            }

            paidEventListener?.let {
                manager.setPaidEventListener(it)
            }

            return manager
        }
    }
}
