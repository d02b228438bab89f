/*
 * A FrameLayout that shows one ad view at a time. It loads each ad through a loader that
 * subclasses build, or once through a preloaded handle, and swaps the new view in when loading
 * succeeds. Lifecycle comes from the view-tree LifecycleOwner found on attach, or else from a
 * ViewLifecycleObserver on the activity plus window focus, and is mapped to pause, resume and
 * destroy when autoDetectLifecycle is on. The viewState flow and the isResumed, isDestroyed and
 * isInvalidAdUnit flags decide when refreshScheduler reloads and when an impression check runs in
 * the owner's lifecycleScope. destroy is terminal: it cancels adScope, and later loads, resumes
 * and load results are ignored.
 */
package droom.daro.view

import android.content.Context
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import droom.daro.DaroCoreSDK
import droom.daro.core.adunit.DaroViewAdUnit
import droom.daro.core.listener.DaroAdListener
import droom.daro.core.listener.DaroAdLoadListener
import droom.daro.core.listener.DaroPaidEventListener
import droom.daro.core.model.DaroAdInfo
import droom.daro.core.model.DaroAdLoadError
import droom.daro.core.model.DaroError
import droom.daro.core.model.DaroViewAd
import droom.daro.core.model.NativeAdAssetType
import droom.daro.loader.DaroAdLoader
import droom.daro.loader.resolveDaroLoadError
import droom.daro.mediation.sdk.adfetch.PreloadHandle
import droom.daro.mediation.sdk.device.ActivityHolder
import droom.daro.mediation.sdk.config.MediationLoadError as AdLoadError
import droom.daro.mediation.sdk.log.DaroLogger2 as Logger2
import droom.daro.mediation.sdk.view.preloadAdView
import droom.daro.mediation.sdk.view.checkImpression
import droom.daro.mediation.sdk.view.ViewLifecycleObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 展示广告并管理刷新、生命周期暂停/恢复、点击/展示事件回调与曝光检测的 [FrameLayout] 容器。
 *
 * 依赖 [LifecycleOwner] 或 Activity 生命周期实现自动 pause/resume/destroy，
 * 并按广告单元的刷新间隔进行定时重载。
 */
abstract class DaroAdView<T : DaroViewAdUnit>(context: Context, internal val adUnit: T) :
    FrameLayout(context),
    LifecycleEventObserver,
    DaroAdLoadListener<DaroViewAd>,
    DaroAdListener {
    companion object

    /**
     * 内部视图状态的不可变快照。
     *
     * @property isAdFilled 当前是否已经填充广告视图。
     * @property isInLoading 当前是否正在加载广告。
     * @property isCurrentAdImpressed 当前广告是否已经产生曝光。
     */
    data class AdViewState(
        val isAdFilled: Boolean,
        val isInLoading: Boolean,
        val isCurrentAdImpressed: Boolean,
    )

    // ─── 生命周期状态 ───────────────────────────────────────────────────────

    private var lifecycleOwner: LifecycleOwner? = null

    /**
     * Owner state captured in pause. resume treats anything below RESUMED as a lifecycle pause and
     * reloads, then resets this to null.
     */
    private var lifecycleState: Lifecycle.State? = null

    /**
     * True only between resume and the next pause or destroy; it gates refresh scheduling after a
     * load and the impression check.
     */
    private var isResumed: Boolean = false

    /**
     * One-way flag set by destroy. Afterwards loadAd, resume and attach handling return early, and
     * ads arriving late are destroyed.
     */
    private var isDestroyed: Boolean = false

    // ─── 内部状态 ───────────────────────────────────────────────────────────

    private var currentAd: DaroViewAd? = null

    /**
     * Set when a load error asks to stop retrying. It blocks refresh, impression checks and resume
     * reloads until the next loadAd clears it.
     */
    internal var isInvalidAdUnit: Boolean = false

    /**
     * Becomes true on the first loadAd that passes validation, so consumePreloadedAd is asked at
     * most once and attach stops auto-loading.
     */
    private var preloadConsumed: Boolean = false

    /** 当前使用的预加载广告句柄 */
    internal var preloadedAd: PreloadHandle? = null

    /**
     * Receives the load, impression, click and asset callbacks forwarded by this view; while null
     * they are dropped.
     */
    private var adViewListener: DaroAdViewListener? = null
    /**
     * Read at event time by the wrapper set on each ad, so replacing it also redirects revenue
     * from the ad already shown.
     */
    private var paidEventListener: DaroPaidEventListener? = null

    /**
     * Activity-based observer, used only when no view-tree LifecycleOwner exists at attach; its
     * awaitingFocus flag is consumed in onWindowFocusChanged.
     */
    private var activityCallback: ViewLifecycleObserver? = null

    /** 为 true 时，下次 resume 会重新加载广告 */
    @JvmField internal var pausedForResume: Boolean = false

    /**
     * Launched in the owner's lifecycleScope, so it stays null when no LifecycleOwner was found.
     */
    internal var impressionJob: Job? = null

    /** 广告单元唯一 key */
    internal val adUnitKey: String = adUnit.adUnitKey

    /** 当前广告的刷新时间 */
    var refreshSeconds: Int

    /** 广告的协程作用域 */
    private val adScope = CoroutineScope(Dispatchers.Default)

    /**
     * Runs loadAd after the delay unless the unit was marked invalid meanwhile; every schedule
     * call site is inside resume or checks isResumed.
     */
    private val refreshScheduler = AdRefreshScheduler(adScope, adUnitKey) { if (!isInvalidAdUnit) loadAd() }

    /** 曝光检测任务使用的时长（毫秒） */
    internal val impressionCheckDelayMillis: Long = 1000L

    // ─── adLoader 惰性初始化 ────────────────────────────────────────────────

    val adLoader: DaroAdLoader<T, DaroViewAd, DaroAdLoadListener<DaroViewAd>> by lazy(
        { buildAdLoader(context, adUnit).apply { setListener(this@DaroAdView) } },
    )

    // ─── 映射到 adUnit 的公共配置项 ─────────────────────────────────────

    /**
     * 如果设置为 false，此视图将不会监听生命周期事件。
     * 在这种情况下，你需要手动调用对应的方法:
     *
     * ## Table
     * | Callback          | Lifecycle Event |
     * |-------------------|-----------------|
     * | [resume]          | `ON_RESUME`     |
     * | [pause]           | `ON_PAUSE`      |
     * | [destroy]         | `ON_DESTROY`    |
     */
    var autoDetectLifecycle: Boolean = true

    // ─── 场景 1：使用 lifecycleOwner(in init)─────────────────────────────────────

    init {
        // 事先缓存广告刷新时间；未找到配置时默认 10 秒
        refreshSeconds = DaroCoreSDK.mediationConfigLoader.cachedAdUnitInfo(adUnit.adUnitKey)
            ?.let { it.refreshInterval ?: 0 } ?: 10

        // Wiring is added on every attach and removed on every detach, so moving the view to
        // another window registers it again.
        addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                Logger2.log(
                    "AdView",
                    adUnitKey,
                    "(${v.javaClass.simpleName}) onViewAttachedToWindow",
                )

                // A destroyed view must not register observers again or start a load.
                if (isDestroyed) return

                // 有预加载控制器且尚未消费预加载广告时，自动加载
                if (hasPreloadController && !preloadConsumed) {
                    // Preload-capable subclasses start loading on attach without an explicit call;
                    // once preloadConsumed is set, reattaching skips this.
                    loadAd()
                }

                // 场景 1：尝试从视图树中获取 LifecycleOwner
                val owner = this@DaroAdView.findViewTreeLifecycleOwner()
                // When an owner exists, the activity observer path is skipped entirely.
                if (owner != null) {
                    lifecycleOwner = owner
                    owner.lifecycle.addObserver(this@DaroAdView)
                    return
                }

                // 场景 2：无 lifecycleOwner 时，获取目标 Activity 以注册生命周期回调
                val activity = ActivityHolder.findActivity(context) ?: return

                // Scenario 2: keeping the reference lets detach and destroy unregister the
                // observer later.
                val callback = ViewLifecycleObserver(
                    this@DaroAdView,
                    activity,
                )
                callback.register()
                activityCallback = callback
            }

            override fun onViewDetachedFromWindow(v: View) {
                Logger2.log(
                    "AdView",
                    adUnitKey,
                    "(${v.javaClass.simpleName}) onViewDetachedFromWindow",
                )
                // Detaching stops refresh and impression checks as a pause would; lifecycleState
                // is read before the owner is cleared below.
                pause()

                // 场景 1 清理
                lifecycleOwner?.lifecycle?.removeObserver(this@DaroAdView)
                lifecycleOwner = null

                // 场景 2 清理
                unregisterActivityCallbackLifecycle()
            }
        })
    }

    /**
     * A second call does nothing because the reference is cleared.
     */
    fun unregisterActivityCallbackLifecycle() {
        activityCallback?.unregister()
        activityCallback = null
    }

    // ─── 场景判断 ───────────────────────────────────────────────────────────

    /** 子类存在预加载控制器时返回 true */
    internal open val hasPreloadController: Boolean get() = false

    /**
     * 消费外部预加载的广告句柄。每个 [DaroAdView] 实例只会被调用一次。
     */
    internal open fun consumePreloadedAd(): PreloadHandle? = null

    // ─── 加载器构建 ────────────────────────────────────────────────────────

    /**
     * 构建具体广告类型的加载器。
     * 子类需实现此方法提供对应类型的加载器。
     */
    abstract fun buildAdLoader(context: Context, adUnit: T): DaroAdLoader<T, DaroViewAd, DaroAdLoadListener<DaroViewAd>>

    // ─── LifecycleEventObserver 实现 ───────────────────────────────────────────

    /**
     * 接收生命周期事件并转发给处理器，不修改视图属性。
     */
    final override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event,
    ) {
        Logger2.log(
            "AdView",
            adUnitKey,
            "(${javaClass.simpleName}) Lifecycle event received: $event",
        )
        // With autoDetectLifecycle false, events are only logged and the host must call resume,
        // pause and destroy itself.
        when (event) {
            Lifecycle.Event.ON_RESUME -> if (autoDetectLifecycle) resume()
            Lifecycle.Event.ON_PAUSE -> if (autoDetectLifecycle) pause()
            Lifecycle.Event.ON_DESTROY -> if (autoDetectLifecycle) destroy()
            else -> Unit
        }
    }

    /**
     * 场景 2 专用：Activity 回到前台（window focus 恢复）时触发
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (!hasWindowFocus) return
        // 场景 2：执行 Activity 回到前台时的待恢复操作
        val cb = activityCallback ?: return
        // Only a resume flagged as pending by the observer is acted on; clearing the flag first
        // means repeated focus gains resume only once.
        if (cb.awaitingFocus) {
            cb.awaitingFocus = false
            if (cb.view.autoDetectLifecycle) {
                cb.view.resume()
            }
        }
    }

    /**
     * Only stops work and never loads, so repeated calls just repeat the cancels.
     */
    fun pause() {
        // During ON_PAUSE the owner already reports STARTED, which resume later counts as a
        // lifecycle pause; a detach while still RESUMED does not count, and no owner gives null.
        lifecycleState = lifecycleOwner?.lifecycle?.currentState
        Logger2.log(
            "AdView",
            adUnitKey,
            "(${javaClass.simpleName}) paused (lifecycleState=$lifecycleState)",
        )

        isResumed = false
        refreshScheduler.cancel()
        cancelImpressionCheck(reason = "LifecyclePause")
        currentAd?.pause()
        onPause()
    }

    fun resume() {
        if (isDestroyed) return
        // Example: paused with the owner at STARTED gives true and the ad reloads; a null state
        // gives false unless pausedForResume was set.
        val wasPausedByLifecycle = (lifecycleState?.let { !it.isAtLeast(Lifecycle.State.RESUMED) } ?: false) || pausedForResume
        Logger2.log(
            "AdView",
            adUnitKey,
            "(${javaClass.simpleName}) resumed (lifecycleStateWhenPaused=$lifecycleState" +
                ", wasPausedByLifecycle=$wasPausedByLifecycle)",
        )

        // Clears the one-shot markers so a later resume without a new pause does not reload again.
        lifecycleState = null
        pausedForResume = false
        isResumed = true

        // Reload path: the current ad still resumes while the new one loads, and no refresh is
        // scheduled because loadAd cancels it and success schedules the next.
        if (!isInvalidAdUnit && !isInLoading && wasPausedByLifecycle) {
            loadAd()
            currentAd?.resume()
            onResume()
            return
        }

        // A plain resume keeps the current ad and restarts the countdown from the full interval; a
        // refreshSeconds of 0 skips scheduling here.
        if (!isInvalidAdUnit && !isInLoading) {
            if (refreshSeconds != 0) refreshScheduler.schedule(refreshSeconds) // 安排下次刷新
        }

        currentAd?.apply {
            resume() // 通知广告视图恢复
            // Starts a check only when none is running, so repeated resumes don't restart a check
            // in progress.
            if (impressionJob == null || impressionJob?.isActive == false) scheduleImpressionCheck()
        }

        onResume()
    }

    fun destroy() {
        Logger2.log(
            "AdView",
            adUnitKey,
            "(${javaClass.simpleName}) destroyed",
        )
        // A second call only logs.
        if (isDestroyed) return

        isDestroyed = true
        isResumed = false

        refreshScheduler.cancel()

        // 场景 1 清理
        lifecycleOwner?.lifecycle?.removeObserver(this)
        lifecycleOwner = null

        // 场景 2 清理
        activityCallback?.unregister()
        activityCallback = null

        currentAd?.destroy()
        currentAd = null
        // adLoader is lazy, so this builds it through buildAdLoader if no load ever happened.
        adLoader.destroy()

        preloadedAd?.dispose()
        preloadedAd = null

        // Cancelled on its own because it runs in the owner's lifecycleScope, not in adScope.
        impressionJob?.cancel()
        impressionJob = null
        // 取消该 AdView 的所有协程
        adScope.cancel()
        // 通知子类清理
        onDestroy()
    }

    // ─── 生命周期方法（子类可选覆写） ─────────────────────────────────────

    /** 子类可覆写此方法响应 pause 事件 */
    open fun onPause() {}

    /** 子类可覆写此方法响应 resume 事件 */
    open fun onResume() {}

    /** 子类可覆写此方法执行销毁前的清理 */
    open fun onDestroy() {}

    // ─── 加载广告 ────────────────────────────────────────────────────────────

    /**
     * 通过内部加载器异步请求广告，并在成功或失败时回调状态。
     */
    fun loadAd() {
        Logger2.log("AdView", adUnitKey, "(${javaClass.simpleName}) loadAd called (isInLoading=$isInLoading)")

        if (isDestroyed) return
        // One request at a time; a call made during loading is dropped, not queued.
        if (isInLoading) return

        // A manual load gives an ad unit that was marked invalid another chance.
        isInvalidAdUnit = false

        // Cancelled before validation, so after a validation failure any rescheduling comes only
        // from onAdLoadFail.
        refreshScheduler.cancel()

        // 请求前校验（子类覆写可添加额外校验逻辑）
        val validationError = validateBeforeLoad()
        if (validationError != null) {
            Logger2.log("AdView", adUnitKey, "(${javaClass.simpleName}) loadAd validation failed: ${validationError.message}")
            // Takes the same failure path as a request error, although isInLoading was never set.
            onAdLoadFail(validationError)
            return
        }

        cancelImpressionCheck("LoadRequest")
        // Marks loading while keeping the previous fill and impression flags until a success
        // replaces them.
        viewState.update { AdViewState(it.isAdFilled, true, it.isCurrentAdImpressed) }

        // Example: the first load of a preload-capable view takes the handle; the second and later
        // loads get null and use adLoader.
        val preloaded = if (preloadConsumed) null else consumePreloadedAd()
        preloadConsumed = true

        if (preloaded != null) {
            preloadedAd = preloaded
            // Runs in adScope on Dispatchers.Default, so adScope.cancel in destroy also stops it.
            adScope.launch { preloadAdView(preloaded, this@DaroAdView) }
        } else {
            adLoader.load()
        }
    }

    /**
     * 请求前校验钩子。子类可覆写此方法添加业务层面的校验。
     * 返回非 null 的 [DaroAdLoadError] 时，广告请求将被取消并回调 [onAdLoadFail]。
     */
    open fun validateBeforeLoad(): DaroAdLoadError? = null

    final override fun onAdLoadSuccess(ad: DaroViewAd, adInfo: DaroAdInfo) {
        // 视图已销毁或所属 Activity 已结束时丢弃广告
        val activity = ActivityHolder.findActivity(context)
        // Results that arrive after destroy, or for a finishing or destroyed activity, are
        // destroyed instead of shown; a missing activity does not block display.
        if (isDestroyed || (activity != null && activity.isFinishing) || (activity != null && activity.isDestroyed)) {
            ad.destroy()
            return
        }
        // The previous ad stays alive until the new view is in place and is destroyed further
        // down.
        val oldAd = currentAd
        currentAd = ad
        ad.setListener(this)
        // The wrapper looks up paidEventListener on each event, so a listener set later still gets
        // revenue.
        ad.setPaidEventListener(DaroPaidEventListener { revenue ->
            paidEventListener?.onPaidEvent(revenue)
        })

        // Replaces the whole state: filled, not loading, and the new ad not yet impressed.
        viewState.update {
            AdViewState(
                isAdFilled = true,
                isInLoading = false,
                isCurrentAdImpressed = false,
            )
        }

        // The next refresh counts from fill time and is scheduled only while resumed.
        if (isResumed && !isInvalidAdUnit) {
            refreshScheduler.schedule(refreshSeconds)
        }

        try {
            try {
                val widget = ad.getView()
                // If this view is already a child, the layout is left unchanged.
                if (widget !in children) {
                    val layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT,
                    )
                    layoutParams.gravity = Gravity.CENTER
                    widget.layoutParams = layoutParams

                    // 移除所有子视图
                    while (childCount != 0) {
                        // Removing index 0 on each pass empties the container; a null child ends
                        // the loop early.
                        val child = getChildAt(0) ?: break
                        removeView(child)
                    }

                    // 把广告视图添加到当前容器
                    if (widget.parent == null) {
                        addView(widget)
                    } else {
                        (widget.parent as? ViewGroup)?.removeView(widget)
                        // The widget was first removed from its other parent, because addView
                        // throws for a child that already has one.
                        addView(widget)
                    }
                }

                // Checks only while resumed with the owner at least RESUMED; with no owner, no
                // check starts here.
                if (canCheckImpression) scheduleImpressionCheck()

                // 释放被替换的旧广告
                oldAd?.destroy()
            } catch (e: Exception) {
                // Errors while swapping views are logged and not rethrown.
                Logger2.log("AdView", adUnitKey, "Error while removing all views: ${e.message}")
            }
        } finally {
            // The finally block makes sure the listener hears about the success even when the swap
            // threw.
            adViewListener?.onAdLoadSuccess(ad, adInfo)
        }
    }

    final override fun onAdLoadFail(error: DaroError) {
    }

    final override fun onAdLoadFail(err: DaroAdLoadError) {
        // Invalid adUnit 时停止所有有效性检测和刷新
        if (err is AdLoadError && err.shouldStopRetry()) {
            // Stop-retry errors mark the unit invalid, so no refresh, impression check or resume
            // reload follows until the next loadAd.
            isInvalidAdUnit = true
            refreshScheduler.cancel() // 取消刷新任务
            cancelImpressionCheck("InvalidAdUnit")
        }

        // Keeps isAdFilled, so after a failed refresh the old ad stays on screen.
        viewState.update { AdViewState(it.isAdFilled, false, it.isCurrentAdImpressed) }
        // Retries after refreshSeconds while resumed; for example, with 30 the next attempt comes
        // 30 seconds after the failure.
        if (isResumed && !isInvalidAdUnit && refreshSeconds != 0) refreshScheduler.schedule(refreshSeconds)
        adViewListener?.onAdLoadFail(err)
        // The listener is called twice: once with the raw error and once with the result of
        // resolveDaroLoadError.
        adViewListener?.onAdLoadFail(resolveDaroLoadError(err))
    }

    // ─── DaroAdListener 实现 ─────────────────────────────────────────────

    final override fun onAdImpression(adInfo: DaroAdInfo) {
        // Marks the current ad as impressed; the next successful fill resets the flag.
        viewState.update { AdViewState(it.isAdFilled, it.isInLoading, true) }

        adViewListener?.onAdImpression(adInfo)
    }

    final override fun onAdClicked(adInfo: DaroAdInfo) {
        adViewListener?.onAdClicked(adInfo)
    }

    final override fun onNativeAdAssetLoaded(assetTypes: Set<NativeAdAssetType>) {
        adViewListener?.onNativeAdAssetLoaded(assetTypes)
    }

    fun setListener(adListener: DaroAdViewListener) {
        adViewListener = adListener
    }

    @Keep
    fun setPaidEventListener(listener: DaroPaidEventListener) {
        paidEventListener = listener
    }

    // ─── 曝光检测 ─────────────────────────────────────────────────────────

    private fun scheduleImpressionCheck() {
        // No check while the unit is invalid or a load is in flight, since the shown ad is about
        // to change.
        if (isInvalidAdUnit) return
        if (isInLoading) return

        impressionJob?.cancel()

        // Needs a LifecycleOwner; on the activity-observer path the job stays null and no check
        // runs.
        impressionJob = lifecycleOwner?.lifecycleScope?.launch { checkImpression(this@DaroAdView) }
    }

    /**
     * 取消正在进行的曝光检测任务。
     */
    private fun cancelImpressionCheck(reason: String) {
        // Only a running job is logged and cancelled; a finished or null job is left as is.
        if (impressionJob?.isActive != true) return

        Logger2.log("AdView", adUnitKey, "Impression validation cancelled: $reason")
        impressionJob?.cancel()
    }

    /** 曝光检测失败时，若加载器允许则重新请求广告 */
    internal fun onImpressionFailed() {
        // Reloads only if the loader allows it and the unit has not been marked invalid.
        if (!isInvalidAdUnit && adLoader.getShouldRefreshWhenImpressionFailed()) {
            loadAd()
        }
    }

    // ─── 检查 AdView 能不能检测曝光 ──────────────────────────────────────────────────
    private val canCheckImpression: Boolean
        get() = isResumed && (lifecycleOwner?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) == true)

    /**
     * 广告视图状态。
     * 检查广告是否正在加载，或广告是否已填充。
     */
    private val viewState: MutableStateFlow<AdViewState> = MutableStateFlow(AdViewState(false, false, false))

    /**
     * 广告加载进度状态标志。
     * 如果正在加载广告，则为 true。
     */
    private val isInLoading: Boolean
        get() = viewState.value.isInLoading

    /** 当前广告是否已产生曝光 */
    internal val isCurrentAdImpressed: Boolean
        get() = viewState.value.isCurrentAdImpressed

    /**
     * Each touch is passed to DetectTouchUtils with this view before normal dispatch, whose result
     * is returned unchanged.
     */
    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        DetectTouchUtils.viewOnTouch("com.applovin", this, me)
        return super.dispatchTouchEvent(me)
    }

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int,
    ) {
        if (1 == 0) {
            setMeasuredDimension(0, 0)
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
