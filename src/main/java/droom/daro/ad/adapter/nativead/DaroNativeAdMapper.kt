/*
 * Maps a DaroNativeAd onto the Google mediation native ad model: text assets are copied in the
 * constructor, icon and main image become detached images, and a media view is built and
 * registered. Click and impression handling are overridden, so the Daro ad gets them through
 * bindView in trackViews and through the media view's click callback. untrackView tears down the
 * media view and the next trackViews rebuilds it, while destroy tears everything down once and
 * blocks later tracking.
 */
package droom.daro.ad.adapter.nativead

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper

import droom.daro.ad.adapter.DaroRtbAdapterLog
import droom.daro.ad.nativead.DaroNativeAd
import droom.daro.ad.nativead.internal.DaroNativeAdAdapterBridge
import droom.daro.ad.nativead.internal.DaroNativeMediaFallbackController

internal class DaroNativeAdMapper(
    private val context: Context,
    private val daroNativeAd: DaroNativeAd,
) : UnifiedNativeAdMapper() {
    /**
     * Icon and main image, kept so preloadImages can fetch both; the list is empty when the ad has
     * neither.
     */
    private val detachedImages: List<DetachedImage>
    private var mediaView: FrameLayout? = null
    private var renderedMediaView: android.view.View? = null
    private var mediaFallbackController: DaroNativeMediaFallbackController? = null
    private var destroyed = false

    init {
        headline = daroNativeAd.headLine
        daroNativeAd.body?.let { body = it }
        daroNativeAd.ctaText?.let { callToAction = it }
        daroNativeAd.advertiser?.let { advertiser = it }
        daroNativeAd.rating?.let { starRating = it.toDouble() }
        daroNativeAd.price?.let { price = it }
        daroNativeAd.store?.let { store = it }

        val detachedIcon =
            daroNativeAd.icon?.let {
                DetachedImage(context.applicationContext, it.imageUri)
            }
        val detachedMain =
            daroNativeAd.mainImage?.let {
                DetachedImage(context.applicationContext, it.imageUri)
            }

        detachedIcon?.let { setIcon(it) }
        detachedMain?.let { setImages(listOf(it)) }
        detachedImages = listOfNotNull(detachedIcon, detachedMain)

        ensureMediaView()
        // With both overrides on, the empty handleClick and recordImpression below take no part;
        // the media view's onClick reports clicks through the bridge.
        setOverrideClickHandling(true)
        setOverrideImpressionRecording(true)
    }

    /**
     * Each image loads at most once, so repeated calls do no extra work.
     */
    fun preloadImages() {
        detachedImages.forEach { it.preload() }
    }

    override fun trackViews(
        containerView: android.view.View,
        clickableAssetViews: MutableMap<String, android.view.View>,
        nonClickableAssetViews: MutableMap<String, android.view.View>,
    ) {
        // After destroy nothing is bound again.
        if (destroyed) return
        super.trackViews(containerView, clickableAssetViews, nonClickableAssetViews)
        DaroRtbAdapterLog.debug(
            "DaroNativeAdMapper: trackViews clickable=${clickableAssetViews.size} nonClickable=${nonClickableAssetViews.size}",
        )
        val clickableViews = clickableAssetViews.values.toList()
        // Rebuilds the media view if an earlier untrackView cleared it.
        ensureMediaView()
        daroNativeAd.bindView(
            container = containerView,
            clickableViews =
                if (clickableViews.isEmpty()) {
                    // With no clickable assets, the whole container takes clicks.
                    listOf(containerView)
                } else {
                    clickableViews
                },
        )
    }

    override fun handleClick(view: android.view.View) {
        // Intentionally empty: click handling is overridden and left to the views bound in bindView().
    }

    override fun recordImpression() {
        // Intentionally empty: impression recording is overridden and left to DaroNativeAd.
    }

    override fun untrackView(view: android.view.View) {
        super.untrackView(view)
        DaroRtbAdapterLog.debug("DaroNativeAdMapper: untrackView")
        DaroNativeAdAdapterBridge.unbindView(daroNativeAd)
        // clearMedia nulls mediaView, so the next ensureMediaView builds a fresh one.
        clearMedia()
    }

    override fun destroy() {
        // destroy runs its teardown once; the flag also stops ensureMediaView and trackViews
        // afterwards.
        if (destroyed) return
        destroyed = true
        DaroRtbAdapterLog.debug("DaroNativeAdMapper: destroy")
        clearMedia()
        DaroNativeAdAdapterBridge.destroy(daroNativeAd)
        super.destroy()
    }

    /**
     * Returns the cached wrapper when present, and null when destroyed or when the bridge gives no
     * media view; otherwise it wraps the ad's media view over an optional fallback image.
     */
    private fun ensureMediaView(): android.view.View? {
        if (destroyed) return null
        mediaView?.let { return it }
        // Load and failure callbacks can fire before the controller exists, so these flags record
        // the outcome for replay below.
        var loaded = false
        var failed = false
        var fallbackController: DaroNativeMediaFallbackController? = null
        val adMediaView =
            DaroNativeAdAdapterBridge.createMediaView(
                ad = daroNativeAd,
                context = context,
                onLoaded = {
                    loaded = true
                    fallbackController?.loaded()
                },
                onFailure = {
                    failed = true
                    fallbackController?.failed()
                },
                onClick = {
                    DaroNativeAdAdapterBridge.recordClick(daroNativeAd, context)
                },
            ) ?: return null
        return try {
            FrameLayout(context).apply {
                // The fallback image is added first, so the media view sits above it in the frame.
                val fallback =
                    daroNativeAd.mainImage?.let { image ->
                        ImageView(context).apply {
                            scaleType = ImageView.ScaleType.CENTER_CROP
                            layoutParams =
                                FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                )
                            Glide
                                .with(context)
                                .load(image.imageUri)
                                .into(this)
                        }.also(::addView)
                    }
                adMediaView.layoutParams =
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT,
                    )
                addView(adMediaView)
                val controller =
                    DaroNativeMediaFallbackController(
                        container = this,
                        fallbackViews = listOfNotNull(fallback),
                        mediaView = adMediaView,
                    )
                fallbackController = controller
                // Replays a result that arrived before the controller was assigned; failure wins
                // if both flags are set.
                if (failed) {
                    controller.failed()
                } else if (loaded) {
                    controller.loaded()
                }
                renderedMediaView = adMediaView
                mediaFallbackController = controller
                mediaView = this
                // Registers the wrapper, not the bare media view, with the mapper.
                setMediaView(this)
            }
        } catch (error: RuntimeException) {
            // On failure the partly built views are released and mediaView stays null, so a later
            // call tries again.
            fallbackController?.destroy(restoreFallback = false)
            DaroNativeAdAdapterBridge.destroyMediaView(daroNativeAd, adMediaView)
            throw error
        }
    }

    private fun clearMedia() {
        // The fallback is not restored, since the whole wrapper is being dropped.
        mediaFallbackController?.destroy(restoreFallback = false)
        mediaFallbackController = null
        renderedMediaView?.let { DaroNativeAdAdapterBridge.destroyMediaView(daroNativeAd, it) }
        renderedMediaView = null
        mediaView = null
    }
}
