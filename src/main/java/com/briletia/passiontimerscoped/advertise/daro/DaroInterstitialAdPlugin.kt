/*
 * Flutter plugin that loads a Daro interstitial ad and shows it on the current activity whenever
 * Dart sends "show". The engine binding supplies the channel and application context, and the
 * ActivityAware callbacks keep the activity field current. isLoading and interstitialAd together
 * let only one ad be in progress at a time. The Dart result stays open until the load finishes: it
 * receives true once show has been called, and false when the request is busy, fails or has no
 * activity.
 */
package com.briletia.passiontimerscoped.advertise.daro

import android.app.Activity
import android.content.Context
import android.util.Log
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import droom.daro.core.adunit.DaroInterstitialAdUnit
import droom.daro.core.listener.DaroInterstitialAdListener
import droom.daro.core.listener.DaroInterstitialAdLoaderListener
import droom.daro.core.model.DaroAdDisplayFailError
import droom.daro.core.model.DaroAdInfo
import droom.daro.core.model.DaroAdLoadError
import droom.daro.core.model.DaroInterstitialAd
import droom.daro.loader.DaroInterstitialAdLoader

class DaroInterstitialAdPlugin : FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    /**
     * Assigned in onAttachedToEngine; onDetachedFromEngine reads it, so the engine must attach
     * first.
     */
    private lateinit var channel: MethodChannel
    private var context: Context? = null
    private var activity: Activity? = null
    /**
     * Set from load success until the ad is dismissed or fails to show. While it is set, new
     * "show" requests are refused.
     */
    private var interstitialAd: DaroInterstitialAd? = null
    private var isLoading = false

    companion object {
        private const val CHANNEL_NAME = "com.briletia.passiontimerscoped/daro_interstitial_ad"
        private const val TAG = "DaroInterstitialAdPlugin"
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, CHANNEL_NAME)
        channel.setMethodCallHandler(this)
        context = flutterPluginBinding.applicationContext
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "show" -> {
                val unitId = call.argument<String>("unitId")
                if (unitId == null) {
                    result.error("NO_UNIT", "unitId is required", null)
                    return
                }
                loadAndShow(unitId, result)
            }
            else -> result.notImplemented()
        }
    }

    private fun loadAndShow(unitId: String, result: MethodChannel.Result) {
        // A busy plugin answers false instead of an error. Dart sees the same value for a refused
        // request as for a failed load.
        if (isLoading || interstitialAd != null) {
            result.success(false)
            return
        }
        val ctx = context
        if (ctx == null) {
            result.error("NO_CONTEXT", "Context is not available", null)
            return
        }

        // Set before the load starts, so a second "show" sent while this load is pending gets
        // false.
        isLoading = true
        val adUnit = DaroInterstitialAdUnit(unitId)
        val loader = DaroInterstitialAdLoader(ctx, adUnit)
        loader.setListener(object : DaroInterstitialAdLoaderListener {
            override fun onAdLoadSuccess(ad: DaroInterstitialAd, adInfo: DaroAdInfo) {
                Log.d(TAG, "Interstitial ad loaded")
                isLoading = false
                interstitialAd = ad
                val act = activity
                // The activity can be null between onDetachedFromActivityForConfigChanges and
                // reattachment. In that case the loaded ad is destroyed and Dart gets false.
                if (act == null) {
                    ad.destroy()
                    interstitialAd = null
                    result.success(false)
                    return
                }
                ad.setListener(object : DaroInterstitialAdListener {
                    override fun onShown(adInfo: DaroAdInfo) {
                        Log.d(TAG, "Interstitial ad shown")
                    }

                    override fun onFailedToShow(adInfo: DaroAdInfo, error: DaroAdDisplayFailError) {
                        Log.e(TAG, "Failed to show interstitial ad: ${error.message}")
                        // Clearing the field lets the next "show" proceed. Dart has already
                        // received true right after show was called, so that reply means showing
                        // began, not that the ad was displayed.
                        interstitialAd?.destroy()
                        interstitialAd = null
                    }

                    override fun onAdImpression(adInfo: DaroAdInfo) {}

                    override fun onAdClicked(adInfo: DaroAdInfo) {}

                    override fun onDismiss(adInfo: DaroAdInfo) {
                        Log.d(TAG, "Interstitial ad dismissed")
                        interstitialAd?.destroy()
                        interstitialAd = null
                    }
                })
                ad.show(act)
                result.success(true)
            }

            override fun onAdLoadFail(err: DaroAdLoadError) {
                Log.e(TAG, "Failed to load interstitial ad: ${err.message}")
                isLoading = false
                interstitialAd = null
                // A load failure reaches Dart as false, not as a channel error, and isLoading is
                // cleared so a retry can start.
                result.success(false)
            }
        })
        loader.load()
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        // Once the context is null, any later "show" that gets past the busy check fails with
        // NO_CONTEXT.
        context = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    /**
     * The activity is cleared only while the configuration change is in progress;
     * onReattachedToActivityForConfigChanges restores it.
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
}
