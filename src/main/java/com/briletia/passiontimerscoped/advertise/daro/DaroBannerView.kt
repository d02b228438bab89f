/*
 * Hosts a banner ad from the Daro SDK inside a Flutter platform view and reports its events back
 * to Dart over a MethodChannel named after the view id. A load starts either from the creation
 * params given when the view is built or from a later "loadAd" call. Both paths store the size in
 * the bannerSize field and then call loadAd, which destroys any previous banner. loadAd then takes
 * a matching view from the shared preloadedAds map or builds a new one, attaches a listener that
 * forwards SDK callbacks, and places it in the container. The isLoaded flag and the current key,
 * placement and size let a repeat request with unchanged values skip reloading.
 */
package com.briletia.passiontimerscoped.advertise.daro

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView
import droom.daro.core.adunit.DaroBannerAdUnit
import droom.daro.core.model.DaroAdInfo
import droom.daro.core.model.DaroAdLoadError
import droom.daro.core.model.DaroBannerSize
import droom.daro.core.model.DaroViewAd
import droom.daro.view.DaroAdViewListener
import droom.daro.view.DaroBannerAdView

class DaroBannerView(
    private val context: Context,
    private val id: Int,
    messenger: BinaryMessenger,
    private val creationParams: Map<String?, Any?>?,
) : PlatformView, MethodChannel.MethodCallHandler {
    
    companion object {
        private const val TAG = "DaroBannerView"
        /**
         * Shared by every banner view and keyed by "adKey-placement-sizeName". loadAd removes the
         * entry it uses, so each stored view goes to at most one banner.
         */
        private val preloadedAds = mutableMapOf<String, DaroBannerAdView>()
        
        /**
         * Skips the SDK preload when preloadedAds already holds this key. Otherwise it asks the
         * SDK to preload a new ad unit for the key and size.
         */
        fun requestPreload(context: Context, adKey: String, placement: String, bannerSize: DaroBannerSize = DaroBannerSize.Banner) {
            // Built the same way as the lookup key in loadAd. For example, adKey "abc" and
            // placement "home" give "abc-home-" followed by the size name.
            val key = "$adKey-$placement-${bannerSize.name}"
            if (!preloadedAds.containsKey(key)) {
                val bannerAdUnit = DaroBannerAdUnit(adKey, bannerSize)
                DaroBannerAdView.requestPreload(context, bannerAdUnit)
            }
        }
    }
    
    /**
     * The channel name carries the view id, so view 3 talks on "daro_banner_view_3" and the Dart
     * side must open that same name.
     */
    private val methodChannel: MethodChannel = MethodChannel(messenger, "daro_banner_view_$id")
    private val container: FrameLayout = FrameLayout(context)
    private var daroBannerAdView: DaroBannerAdView? = null
    private var currentAdKey: String? = null
    private var currentPlacement: String? = null
    private var currentBannerSize: DaroBannerSize? = null
    private var isLoaded = false
    /**
     * Declared above the init block on purpose: Kotlin runs initializers in text order, so if this
     * line came after init it would overwrite the size that setupView picks.
     */
    private var bannerSize: DaroBannerSize = DaroBannerSize.Banner
    
    /**
     * Must stay below the methodChannel, container and bannerSize declarations, because setupView
     * may load an ad that uses all three.
     */
    init {
        methodChannel.setMethodCallHandler(this)
        setupView()
    }
    
    private fun setupView() {
        // With null params, or with params that have no "adKey", nothing loads here, and the view
        // stays empty until Dart sends "loadAd".
        creationParams?.let { params ->
            val adKey = params["adKey"] as? String
            val placement = params["placement"] as? String ?: ""
            val bannerSizeStr = params["bannerSize"] as? String ?: "Banner"
            
            // The match ignores case, so "MREC" and "Mrec" both give MREC. Any other text, such as
            // "leaderboard", falls back to Banner.
            bannerSize = when (bannerSizeStr.lowercase()) {
                "banner" -> DaroBannerSize.Banner
                "mrec" -> DaroBannerSize.MREC
                else -> DaroBannerSize.Banner
            }
            
            adKey?.let { loadAd(it, placement) }
        }
    }
    
    /**
     * Reads the size from the bannerSize field rather than from a parameter, so callers must set
     * that field first. The key, placement and size are stored before the SDK reports a result.
     * isLoaded stays false until onAdLoadSuccess, so a second call that arrives before then starts
     * a new load.
     */
    private fun loadAd(adKey: String, placement: String) {
        try {
            // A repeated load for the same key and placement that has already succeeded only
            // reports success again. It also compares bannerSize, so a size change alone with
            // the same key loads a new banner.
            if (isLoaded && currentAdKey == adKey && currentPlacement == placement && currentBannerSize == bannerSize) {
                methodChannel.invokeMethod("onAdLoadSuccess", mapOf("message" to "Ad already loaded"))
                return
            }
            
            // Clear previous ad
            clearCurrentAd()
            
            currentAdKey = adKey
            currentPlacement = placement
            currentBannerSize = bannerSize
            
            // Create the banner ad unit with the selected size
            val bannerAdUnit = DaroBannerAdUnit(adKey, bannerSize)
            val key = "$adKey-$placement-${bannerSize.name}"

            // Use preloaded ad if available, otherwise create new one
            val preloadedView = preloadedAds.remove(key)
            // Removing the entry from the map hands that preloaded view to this banner alone.
            daroBannerAdView = preloadedView ?: DaroBannerAdView(context, bannerAdUnit)
            
            // Set up listener
            daroBannerAdView?.setListener(object : DaroAdViewListener {
                override fun onAdLoadSuccess(ad: DaroViewAd, adInfo: DaroAdInfo) {
                    // This is the only place that sets isLoaded to true. The "isLoaded" method and
                    // the early return above both depend on it.
                    isLoaded = true
                    methodChannel.invokeMethod("onAdLoadSuccess", mapOf(
                        "message" to "Ad loaded successfully",
                        "adInfo" to mapOf(
                            "latency" to adInfo.latency
                        )
                    ))
                }
                
                override fun onAdLoadFail(err: DaroAdLoadError) {
                    isLoaded = false
                    methodChannel.invokeMethod("onAdLoadFail", mapOf(
                        "errorCode" to err.code,
                        "errorMessage" to (err.message ?: "Unknown error")
                    ))
                }
                
                override fun onAdClicked(adInfo: DaroAdInfo) {
                    methodChannel.invokeMethod("onAdClicked", mapOf(
                        "adInfo" to mapOf(
                            "latency" to adInfo.latency
                        )
                    ))
                }
                
                override fun onAdImpression(adInfo: DaroAdInfo) {
                    methodChannel.invokeMethod("onAdImpression", mapOf(
                        "adInfo" to mapOf(
                            "latency" to adInfo.latency
                        )
                    ))
                }
            })
            
            // Add to container; only a newly created view needs loading
            daroBannerAdView?.let { adView ->
                
                container.removeAllViews()
                container.addView(adView)

                // A preloaded view is not asked to load again; it only gets the new listener and
                // its place in the container.
                if (preloadedView == null) {
                    adView.loadAd()
                }
            }
            
        } catch (e: Exception) {
            // An exception thrown while building or attaching the view reaches Dart as an ordinary
            // load failure with errorCode -1.
            methodChannel.invokeMethod("onAdLoadFail", mapOf(
                "errorCode" to -1,
                "errorMessage" to (e.message ?: "Unknown error")
            ))
        }
    }
    
    /**
     * Leaves the current key, placement and size in place. With isLoaded reset to false, the
     * early-return check in loadAd fails anyway, so the next request reloads.
     */
    private fun clearCurrentAd() {
        daroBannerAdView?.let { adView ->
            adView.destroy()
            container.removeView(adView)
        }
        daroBannerAdView = null
        isLoaded = false
    }
    
    override fun getView(): View {
        return container
    }
    
    override fun dispose() {
        clearCurrentAd()
        // Detaching the handler stops Dart calls from reaching a view whose banner has already
        // been destroyed.
        methodChannel.setMethodCallHandler(null)
    }
    
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "loadAd" -> {
                val adKey = call.argument<String>("adKey")
                val placement = call.argument<String>("placement") ?: ""
                val bannerSizeStr = call.argument<String>("bannerSize") ?: "Banner"
                
                // This assignment must happen before loadAd, since loadAd reads the field to
                // choose the size.
                bannerSize = when (bannerSizeStr.lowercase()) {
                    "banner" -> DaroBannerSize.Banner
                    "mrec" -> DaroBannerSize.MREC
                    else -> DaroBannerSize.Banner
                }
                
                if (adKey != null) {
                    loadAd(adKey, placement)
                    // Replies as soon as the load has started, not when the ad arrives. The
                    // outcome reaches Dart through the onAdLoadSuccess and onAdLoadFail channel
                    // calls.
                    result.success(null)
                } else {
                    result.error("INVALID_PARAMS", "adKey is required", null)
                }
            }
            "preloadAd" -> {
                val adKey = call.argument<String>("adKey")
                val placement = call.argument<String>("placement") ?: ""
                val bannerSizeStr = call.argument<String>("bannerSize") ?: "Banner"
                
                // Kept in a local so that a preload of another size leaves this view's bannerSize
                // unchanged.
                val size = when (bannerSizeStr.lowercase()) {
                    "banner" -> DaroBannerSize.Banner
                    "mrec" -> DaroBannerSize.MREC
                    else -> DaroBannerSize.Banner
                }
                
                if (adKey != null) {
                    requestPreload(context, adKey, placement, size)
                    result.success(null)
                } else {
                    result.error("INVALID_PARAMS", "adKey is required", null)
                }
            }
            "isLoaded" -> {
                result.success(isLoaded)
            }
            else -> {
                result.notImplemented()
            }
        }
    }
}
