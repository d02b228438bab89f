/*
 * Hosts a Daro native ad inside a Flutter platform view, with one method channel per view for both
 * directions. On creation it reads adKey from the creation params, and if one is present it binds
 * the SDK native view to a popup layout, puts it in a FrameLayout and starts loading. Load,
 * impression and click events are sent to Dart. Dart can call dispose on the channel, which tears
 * down the ad view and stops handling calls.
 */
package com.briletia.passiontimerscoped.advertise.daro

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import com.briletia.passiontimerscoped.R

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView
import droom.daro.core.adunit.DaroNativeAdUnit
import droom.daro.core.model.DaroAdInfo
import droom.daro.core.model.DaroAdLoadError
import droom.daro.core.model.DaroNativeAdBinder
import droom.daro.core.model.DaroViewAd
import droom.daro.view.DaroAdViewListener
import droom.daro.view.DaroNativeAdView

class DaroNativePopupViewKt(
    private val context: Context,
    viewId: Int,
    messenger: BinaryMessenger,
    private val creationParams: Map<String, Any?>?
) : PlatformView, MethodChannel.MethodCallHandler {

    /**
     * The channel name includes viewId so each view talks only to its own Dart side.
     */
    private val methodChannel = MethodChannel(messenger, "daro_native_popup_view_$viewId")
    /**
     * getView returns this container even when no ad was loaded.
     */
    private val container = FrameLayout(context)
    private var daroNativeAdView: DaroNativeAdView? = null

    init {
        methodChannel.setMethodCallHandler(this)

        val adKey = creationParams?.get("adKey") as? String
        val placement = creationParams?.get("placement") as? String ?: ""

        // Without an adKey the container stays empty and no events are sent.
        if (adKey != null) {
            loadAd(adKey, placement)
        }
    }

    private fun loadAd(adKey: String, placement: String) {
        try {
            // The binder maps the layout's icon, title, body, call-to-action and media ids to the
            // parts of the ad.
            val adBinder = DaroNativeAdBinder.Builder(context, R.layout.daro_native_popup_view)
                .setIconViewId(R.id.view_icon)
                .setTitleViewId(R.id.view_title)
                .setBodyTextViewId(R.id.view_body)
                .setCallToActionViewId(R.id.button_cta)
                .setMediaViewGroupId(R.id.view_media)
                .build()

            val adUnit = DaroNativeAdUnit(adKey)
            val view = DaroNativeAdView(context, adUnit)
            view.setAdBinder(adBinder)

            view.setListener(object : DaroAdViewListener {
                override fun onAdLoadSuccess(ad: DaroViewAd, adInfo: DaroAdInfo) {
                    methodChannel.invokeMethod("onAdLoadSuccess", null)
                }

                override fun onAdLoadFail(err: DaroAdLoadError) {
                    methodChannel.invokeMethod("onAdLoadFail", mapOf(
                        "errorCode" to err.code,
                        "errorMessage" to err.message
                    ))
                }

                override fun onAdImpression(adInfo: DaroAdInfo) {
                    methodChannel.invokeMethod("onAdImpression", null)
                }

                override fun onAdClicked(adInfo: DaroAdInfo) {
                    methodChannel.invokeMethod("onAdClicked", null)
                }
            })

            daroNativeAdView = view

            // Existing children are cleared first so that a reload doesn't stack ad views.
            container.removeAllViews()
            container.addView(view, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            ))
            view.loadAd()
        } catch (e: Exception) {
            e.printStackTrace()
            methodChannel.invokeMethod("onAdLoadFail", mapOf(
                "errorCode" to -1,
                "errorMessage" to e.message
            ))
        }
    }

    override fun getView(): View = container

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "dispose" -> {
                dispose()
                result.success(true)
            }
            else -> result.notImplemented()
        }
    }

    /**
     * Both Flutter's dispose and the channel's "dispose" call end here; after the first call the
     * view is null, so a second call leaves the ad view alone.
     */
    override fun dispose() {
        daroNativeAdView?.let {
            container.removeView(it)
            it.destroy()
        }
        daroNativeAdView = null
        methodChannel.setMethodCallHandler(null)
    }
}
