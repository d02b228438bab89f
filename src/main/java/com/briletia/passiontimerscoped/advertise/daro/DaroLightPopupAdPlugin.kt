/*
 * Bridges a Flutter method channel to the Daro light popup ad SDK, either loading and showing an
 * ad on demand or showing one that was preloaded earlier. A "show" call first tries the preloaded
 * ad, then waits if a preload is still running, and otherwise falls back to loadAndShow. A
 * "preload" call starts one background load whose ad is kept for a limited time. Both paths share
 * lightPopupAd and isLoading, so only one ad is on screen or loading for display at a time. A
 * generation counter and main-looper timers discard preloads that time out or expire, and preload
 * progress goes back to Dart as onPreloadEvent calls.
 */
package com.briletia.passiontimerscoped.advertise.daro

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import droom.daro.core.adunit.DaroLightPopupAdUnit
import droom.daro.core.listener.DaroLightPopupAdListener
import droom.daro.core.listener.DaroLightPopupAdLoaderListener
import droom.daro.core.model.DaroAdDisplayFailError
import droom.daro.core.model.DaroAdInfo
import droom.daro.core.model.DaroAdLoadError
import droom.daro.core.model.DaroLightPopupAd
import droom.daro.loader.DaroLightPopupAdLoader

class DaroLightPopupAdPlugin : FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {

    /**
     * Application context from the engine binding, used to build loaders; it is null after the
     * plugin detaches from the engine.
     */
    private var context: Context? = null
    /**
     * Needed to show an ad; it is null between a config-change detach and the reattach, so
     * display() drops any ad that arrives in that window.
     */
    private var activity: Activity? = null
    private lateinit var channel: MethodChannel
    /**
     * The ad handed to the screen by display(). The show listener clears it on dismiss or show
     * failure, and while it is set both show and preload refuse new work.
     */
    private var lightPopupAd: DaroLightPopupAd? = null
    /**
     * True only while loadAndShow waits for its loader.
     */
    private var isLoading = false

    /**
     * Ad loaded by preload() and not yet shown; it is valid until preloadedDeadline and is
     * destroyed by the expirePreloaded timer.
     */
    private var preloadedAd: DaroLightPopupAd? = null

    /**
     * Runs the timeout and expiry runnables on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    companion object {
        private const val TAG = "DaroLightPopupAdPlugin"
        private const val CHANNEL_NAME = "com.briletia.passiontimerscoped/daro_light_popup_ad"

        // A preload that hasn't answered within 20 s is abandoned.
        private const val PRELOAD_TIMEOUT_MS = 20000L
        // A preloaded ad is kept for 30 minutes (1,800,000 ms) and then destroyed.
        private const val PRELOAD_VALIDITY_MS = 30 * 60 * 1000L
    }

    /**
     * Default unit id for show and the only unit that preload uses; only show calls with this id
     * can take the preloaded ad.
     */
    private val LIGHT_POPUP_AD_KEY = "YOUR_DARO_LIGHT_POPUP_AD_KEY"

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, CHANNEL_NAME)
        channel.setMethodCallHandler(this)
        context = flutterPluginBinding.applicationContext
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        context = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    /**
     * A show during a config change finds no activity and answers false.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        activity = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivity() {
        activity = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "show" -> {
                // A missing unitId falls back to the default key, so the call can use a preload.
                val unitId = call.argument<String>("unitId") ?: LIGHT_POPUP_AD_KEY
                // A call may only use the preload when nothing is displayed or loading; any other
                // call goes straight to loadAndShow, which rejects it if busy.
                if (unitId == LIGHT_POPUP_AD_KEY &&
                    lightPopupAd == null && !isLoading
                ) {
                    // True means the call was already answered from the preloaded ad, whether or
                    // not it was shown; false means no usable preload exists.
                    if (showPreloaded(result)) {
                        return
                    }
                    // A preload is in flight: answer this call when it finishes,
                    // replacing any call that was already waiting.
                    if (isPreloading) {
                        // The displaced caller is still answered, with false.
                        pendingShow?.success(false)
                        pendingShow = result
                        return
                    }
                }
                loadAndShow(unitId, result)
            }
            "preload" -> preload(result)
            else -> result.notImplemented()
        }
    }

    /**
     * Loads an ad for unitId and displays it in one step, answering with whether display started;
     * a load failure answers false rather than an error.
     */
    private fun loadAndShow(unitId: String, result: MethodChannel.Result) {
        if (isLoading || lightPopupAd != null) {
            result.success(false)
            return
        }

        if (context == null) {
            result.error("NO_CONTEXT", "Context is not available", null)
            return
        }

        // Set before load() so that show and preload calls are refused until the listener clears
        // it.
        isLoading = true

        val adUnit = DaroLightPopupAdUnit(unitId)
        val adLoader = DaroLightPopupAdLoader(context!!, adUnit)

        adLoader.setListener(object : DaroLightPopupAdLoaderListener {
            override fun onAdLoadSuccess(ad: DaroLightPopupAd, adInfo: DaroAdInfo) {
                Log.d(TAG, "Light popup ad loaded")
                isLoading = false
                // display() answers false, and destroys the ad, if no activity is attached by the
                // time the load succeeds.
                result.success(display(ad))
            }

            override fun onAdLoadFail(err: DaroAdLoadError) {
                Log.e(TAG, "Failed to load light popup ad: ${err.message}")
                isLoading = false
                lightPopupAd = null
                result.success(false)
            }
        })

        adLoader.load()
    }

    private var preloadLoader: DaroLightPopupAdLoader? = null
    /**
     * A show call that waits until the running preload finishes or times out; only one is held at
     * a time.
     */
    private var pendingShow: MethodChannel.Result? = null
    private var isPreloading = false
    /**
     * Incremented on each preload start and on each timeout, and each loader listener captures its
     * value. For example, a preload starts as 3 and the timeout bumps it to 4, so a success that
     * later arrives with 3 is destroyed as "late".
     */
    private var preloadGeneration = 0
    /**
     * elapsedRealtime value after which a preloaded ad counts as stale.
     */
    private var preloadedDeadline = 0L
    private val expirePreloaded: Runnable = Runnable {
        preloadedAd?.let {
            it.destroy()
            preloadedAd = null
            reportPreload("expired")
        }
    }
    /**
     * Fires PRELOAD_TIMEOUT_MS after preload() starts unless a load callback removes it first; it
     * resets the preload state and answers any waiting show with false.
     */
    private val preloadTimeout: Runnable = Runnable {
        if (isPreloading) {
            isPreloading = false
            preloadLoader = null
            // Any result of the abandoned load arrives as "late".
            preloadGeneration++
            val waiting = pendingShow
            pendingShow = null
            // The reason show_waiting tells Dart that a show call was waiting on this load.
            reportPreload("timeout", if (waiting != null) "show_waiting" else null)
            waiting?.success(false)
        }
    }

    /**
     * Answers true once a load of the default unit has started, not once it has loaded. It answers
     * false if there is no context, or if an ad is already preloading, preloaded, displayed or
     * loading for display.
     */
    private fun preload(result: MethodChannel.Result) {
        val ctx = context
        if (ctx == null || isPreloading ||
            preloadedAd != null || lightPopupAd != null || isLoading
        ) {
            result.success(false)
            return
        }

        isPreloading = true
        val generation = ++preloadGeneration

        // The timeout is armed before load() so that a load which never calls back still ends.
        mainHandler.postDelayed(preloadTimeout, PRELOAD_TIMEOUT_MS)
        reportPreload("requested")
        Log.d(TAG, "Light popup preload requested")

        val adLoader = DaroLightPopupAdLoader(ctx, DaroLightPopupAdUnit(LIGHT_POPUP_AD_KEY))
        preloadLoader = adLoader
        adLoader.setListener(object : DaroLightPopupAdLoaderListener {
            override fun onAdLoadSuccess(ad: DaroLightPopupAd, adInfo: DaroAdInfo) {
                if (generation != preloadGeneration) {
                    ad.destroy()
                    reportPreload("late")
                    return
                }
                mainHandler.removeCallbacks(preloadTimeout)
                isPreloading = false
                preloadLoader = null

                val waiting = pendingShow
                // If another ad started loading or showing meanwhile, the waiting call answers
                // false and this ad falls through to be stored as the preload.
                if (waiting != null && (lightPopupAd != null || isLoading)) {
                    pendingShow = null
                    waiting.success(false)
                } else if (waiting != null) {
                    pendingShow = null
                    val shown = display(ad)
                    reportPreload(
                        if (shown) "waited" else "dropped",
                        if (!shown) "no_activity" else null
                    )
                    waiting.success(shown)
                    return
                }

                Log.d(TAG, "Light popup preload loaded")
                reportPreload("loaded")
                preloadedAd = ad
                // For example, an ad loaded at 100,000 ms elapsed gets a deadline of 1,900,000.
                preloadedDeadline = SystemClock.elapsedRealtime() + PRELOAD_VALIDITY_MS
                // Any earlier expiry is removed first so only one expiry timer is pending.
                mainHandler.removeCallbacks(expirePreloaded)
                mainHandler.postDelayed(expirePreloaded, PRELOAD_VALIDITY_MS)
            }

            override fun onAdLoadFail(err: DaroAdLoadError) {
                Log.e(TAG, "Light popup preload failed: ${err.message}")
                // Failures from abandoned loads are only logged, because the timeout already
                // answered for them.
                if (generation == preloadGeneration) {
                    mainHandler.removeCallbacks(preloadTimeout)
                    isPreloading = false
                    preloadLoader = null
                    reportPreload("load_error", err.message)
                    val waiting = pendingShow
                    pendingShow = null
                    waiting?.success(false)
                }
            }
        })
        adLoader.load()
        result.success(true)
    }

    /**
     * Shows the ad in the current activity and records it in lightPopupAd. With no activity it
     * destroys the ad and returns false, so callers must not reuse the ad after a false.
     */
    private fun display(ad: DaroLightPopupAd): Boolean {
        val ctx = activity
        if (ctx == null) {
            ad.destroy()
            return false
        }
        lightPopupAd = ad
        ad.setListener(showListener(ad))
        ad.show(ctx)
        return true
    }

    /**
     * Sends the stage, plus a reason when one is given, to Dart as onPreloadEvent; invoke failures
     * are only logged so they don't interrupt the ad flow.
     */
    private fun reportPreload(stage: String, reason: String? = null) {
        val args = mutableMapOf<String, Any?>("stage" to stage)
        if (reason != null) args["reason"] = reason
        try {
            channel.invokeMethod("onPreloadEvent", args)
        } catch (e: Exception) {
            Log.w(TAG, "reportPreload failed", e)
        }
    }

    /**
     * Listener bound to one ad. It destroys that ad and clears lightPopupAd only if it still
     * refers to this same ad, so a late callback can't clear a newer one.
     */
    private fun showListener(ad: DaroLightPopupAd) = object : DaroLightPopupAdListener {
        override fun onShown(adInfo: DaroAdInfo) {
            Log.d(TAG, "Light popup ad shown")
        }

        override fun onFailedToShow(adInfo: DaroAdInfo, error: DaroAdDisplayFailError) {
            Log.e(TAG, "Failed to show light popup ad: ${error.message}")
            ad.destroy()
            if (lightPopupAd === ad) lightPopupAd = null
        }

        override fun onDismiss(adInfo: DaroAdInfo) {
            Log.d(TAG, "Light popup ad dismissed")
            ad.destroy()
            if (lightPopupAd === ad) lightPopupAd = null
        }

        override fun onAdImpression(adInfo: DaroAdInfo) {}
        override fun onAdClicked(adInfo: DaroAdInfo) {}
    }

    /**
     * Returns false only when there is no preload or it has expired and was destroyed, leaving the
     * caller to fall back. Otherwise it answers result itself and returns true.
     */
    private fun showPreloaded(result: MethodChannel.Result): Boolean {
        val ad = preloadedAd ?: return false
        // The ad is taken out and its timer cancelled first; each branch below either uses the ad
        // or puts it back.
        preloadedAd = null
        mainHandler.removeCallbacks(expirePreloaded)

        // Expired preloaded ad: discard it and let the caller load a new one.
        if (SystemClock.elapsedRealtime() > preloadedDeadline) {
            ad.destroy()
            reportPreload("expired")
            return false
        }

        // Without an activity the ad goes back with its expiry set to the remaining time, and the
        // show answers false. For example, a deadline of 1,900,000 at 1,000,000 now gives 900,000
        // ms.
        if (activity == null) {
            preloadedAd = ad
            mainHandler.postDelayed(
                expirePreloaded,
                preloadedDeadline - SystemClock.elapsedRealtime()
            )
            result.success(false)
            return true
        }

        val shown = display(ad)
        reportPreload(
            if (shown) "used" else "dropped",
            if (!shown) "no_activity" else null
        )
        result.success(shown)
        return true
    }
}
