/*
 * Loads and shows a single rewarded ad for Flutter over one method channel: Dart first calls
 * loadRewardedAd, then showRewardedAd. The plugin holds at most one loaded ad and remembers which
 * unit id it came from. Only one load runs at a time, but a load that gets no callback within 25
 * seconds counts as stale and may be replaced. A sequence counter lets only the newest load's
 * callbacks change state; older ones just answer false. Showing needs both a loaded ad and an
 * attached activity, and a dismissed or failed ad is dropped, so the next show needs a new load.
 */
package com.briletia.passiontimerscoped.advertise.daro

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.util.Log
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import droom.daro.core.adunit.DaroRewardedAdUnit
import droom.daro.core.listener.DaroRewardedAdListener
import droom.daro.core.listener.DaroRewardedAdLoaderListener
import droom.daro.core.model.DaroAdDisplayFailError
import droom.daro.core.model.DaroAdInfo
import droom.daro.core.model.DaroAdLoadError
import droom.daro.core.model.DaroRewardedAd
import droom.daro.loader.DaroRewardedAdLoader
import droom.daro.sdk.Daro

/**
 * Flutter용 리워드 광고 플러그인 (Kotlin)
 */
class DaroRewardAdPlugin : FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {

    /**
     * Assigned in onAttachedToEngine, which is also where this class starts receiving calls, so
     * the handlers find it set.
     */
    private lateinit var channel: MethodChannel
    /**
     * The application context from the engine binding, null after detach. Loading checks it, and
     * showing uses it to set the user id.
     */
    private var context: Context? = null
    private var activity: Activity? = null
    /**
     * Non-null means an ad is ready to show; isAdLoaded reports exactly this.
     */
    private var rewardedAd: DaroRewardedAd? = null
    /**
     * Used when loadRewardedAd arrives without a unitId.
     */
    private val REWARD_AD_KEY = "YOUR_DARO_REWARD_AD_UNIT_ID"

    // ⭐ 어떤 unitId의 광고가 로드됐는지 추적
    private var loadedKey: String? = null

    // ⭐ 로드 상태 추적 (중복 로드 + 콜백 디스패칭 레이스 방지)
    private var isLoading = false

    // ⭐ 로드 시도의 세대를 세서, 최신 호출의 콜백만 상태를 바꾸게 한다.
    private var loadSeq = 0

    // ⭐ "로드 중" 상태가 시작된 시각.
    // 시간이 지나도 완료 콜백이 한 번도 안 오면 stale로 간주하고 새 로드를 허용한다.
    private var loadStartedAt = 0L

    companion object {
        private const val TAG = "DaroRewardAdPlugin"
        private const val CHANNEL_NAME = "com.briletia.passiontimerscoped/daro_reward_ad"

        /** 25초 — 이보다 오래 콜백이 없는 "로드 중" 상태는 stale로 본다. */
        private const val LOAD_STALE_MS = 25_000L
    }

    // ---------------- 내부 로드 구현 ----------------

    private fun loadRewardedAd(key: String, result: MethodChannel.Result) {

        // ⭐ 이미 로드된 광고가 다른 unitId의 것이면 버린다
        if (rewardedAd != null && loadedKey != key) {
            // For example, an ad loaded for unit A is dropped here when unit B is requested, so
            // isAdLoaded turns false while B loads. A new request for A keeps the old ad until the
            // new load succeeds or fails.
            rewardedAd = null // 다른 unitId면 다시 로드 필요
        }

        // ⭐ 로드 시도는 서로 겹칠 수 없다. 단, 완료 콜백이 영영 안 오는 경우를 대비해
        // 너무 오래된 "로드 중" 상태는 stale로 보고 새 로드를 허용한다(위 loadStartedAt 주석 참고).
        if (isLoading) {
            // Suppose a load started at elapsed time 10,000 ms. A call at 30,000 ms sees 20,000 ms
            // and is refused with LOADING. A call at 40,000 ms sees 30,000 ms, so the old state is
            // cleared and a new load starts. elapsedRealtime keeps counting through sleep and
            // ignores wall clock changes.
            val loadingFor = SystemClock.elapsedRealtime() - loadStartedAt
            if (loadingFor < LOAD_STALE_MS) {
                result.error("LOADING", "Ad is already loading", null)
                return
            }
            Log.w(TAG, "Previous rewarded ad load got no callback for ${loadingFor}ms, starting over")
            isLoading = false
        }

        // This is checked after the stale reset, so a missing context leaves isLoading false
        // rather than stuck.
        if (context == null) {
            result.error("NO_CONTEXT", "Context is not available", null)
            return
        }

        // The counter goes up only when a load really starts, so callbacks from a stale load carry
        // an older mySeq.
        isLoading = true
        loadStartedAt = SystemClock.elapsedRealtime()
        val mySeq = ++loadSeq
        Log.d(TAG, "Starting to load rewarded ad")

        val adUnit = DaroRewardedAdUnit(key)
        val loader: DaroRewardedAdLoader = DaroRewardedAdLoader(context!!, adUnit)

        loader.setListener(object : DaroRewardedAdLoaderListener {
            override fun onAdLoadSuccess(ad: DaroRewardedAd, adInfo: DaroAdInfo) {
                Log.d(TAG, "Rewarded ad loaded successfully")
                // A superseded load still answers its own Dart call with false, but it leaves the
                // ad, key and isLoading of the newer load alone.
                if (mySeq != loadSeq) {
                    result.success(false)
                    return
                }
                isLoading = false
                rewardedAd = ad
                loadedKey = key  // ⭐ 어떤 unitId로 로드됐는지 기억
                // Dart gets both the channel event and the true result for the same load.
                channel.invokeMethod("onAdLoadSuccess", mapOf("adKey" to key, "placement" to "reward_ad"))
                result.success(true)
            }

            override fun onAdLoadFail(err: DaroAdLoadError) {
                Log.e(TAG, "Failed to load rewarded ad: ${err.message}")
                if (mySeq != loadSeq) {
                    result.success(false)
                    return
                }
                isLoading = false
                // A failure also drops any ad still held from an earlier load of the same key.
                rewardedAd = null
                channel.invokeMethod("onAdLoadFail", mapOf("errorCode" to err.code, "errorMessage" to err.message))
                result.success(false)
            }
        })

        loader.load()
    }

    private fun showRewardedAd(
        userId: String?,
        customData: String?,
        result: MethodChannel.Result
    ) {
        // NO_AD is the answer when nothing is loaded, including after a previous show was
        // dismissed or failed.
        if (rewardedAd == null) {
            result.error("NO_AD", "No rewarded ad loaded", null)
            return
        }
        if (activity == null) {
            result.error("NO_ACTIVITY", "Activity is not available", null)
            return
        }

        // A non-null userId is passed to the SDK with the application context, and customData goes
        // to the ad, before the listener is set and show is called.
        Log.d(TAG, "Showing rewarded ad")

        // userId 설정
        userId?.let { Daro.setUserId(context!!, it) }

        // customData 설정
        customData?.let { rewardedAd?.setCustomData(it) }

        // 콜백 설정
        rewardedAd?.setListener(object : DaroRewardedAdListener {
            override fun onShown(adInfo: DaroAdInfo) {
                Log.d(TAG, "Rewarded ad shown")
                channel.invokeMethod("onAdShown", null)
            }

            override fun onEarnedReward(adInfo: DaroAdInfo, rewardItem: DaroRewardedAd.DaroRewardedItem) {
                Log.d(TAG, "Reward earned: ${rewardItem.amount} ${rewardItem.type}")
                channel.invokeMethod(
                    "onEarnedReward", mapOf(
                        "amount" to rewardItem.amount,
                        "type" to rewardItem.type
                    )
                )
            }

            override fun onFailedToShow(adInfo: DaroAdInfo, error: DaroAdDisplayFailError) {
                Log.e(TAG, "Failed to show rewarded ad: ${error.message}")
                // Failure and dismissal both mute the app again and drop the ad, undoing the
                // setAppMuted(false) made just before show.
                Daro.setAppMuted(true)
                rewardedAd = null
                channel.invokeMethod("onAdFailedToShow", mapOf("errorMessage" to error.message))
            }

            override fun onDismiss(adInfo: DaroAdInfo) {
                Log.d(TAG, "Rewarded ad dismissed")
                Daro.setAppMuted(true)
                rewardedAd = null
                channel.invokeMethod("onAdDismissed", null)
            }
        })

        // 광고 표시
        Daro.setAppMuted(false)
        // Sound is unmuted only around showing the ad. The activity is needed here, while loading
        // used the application context.
        rewardedAd?.show(activity!!)
        // true only means show was called. Whether the ad appeared or paid out arrives later as
        // onAdShown, onEarnedReward, onAdFailedToShow or onAdDismissed.
        result.success(true)
    }

    // -------------- FlutterPlugin & MethodCallHandler ----------------

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, CHANNEL_NAME)
        channel.setMethodCallHandler(this)
        // The application context outlives activities, so loads work without an activity; only
        // showing needs one.
        context = flutterPluginBinding.applicationContext
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        // The loaded ad and the load flags are not reset here.
        context = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "loadRewardedAd" -> {
                val unitId = call.argument<String>("unitId")
                loadRewardedAd(unitId ?: REWARD_AD_KEY, result)
            }

            "showRewardedAd" -> {
                val userId = call.argument<String>("userId")
                val customData = call.argument<String>("customData")
                showRewardedAd(userId, customData, result)
            }

            "isAdLoaded" -> {
                result.success(rewardedAd != null)
            }

            else -> result.notImplemented()
        }
    }

    // -------------- ActivityAware ----------------

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // The activity is cleared on config changes and set again on reattach, so a show during
        // that gap gets NO_ACTIVITY.
        activity = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() {
        activity = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivity() {
        activity = null
    }
}
