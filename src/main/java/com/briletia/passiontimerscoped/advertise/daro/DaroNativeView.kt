/*
 * Shows a native ad inside a Flutter platform view and talks to Dart over a method channel of its
 * own. The creation parameters may start a load right away. Later "loadAd" calls from Dart can
 * swap the ad, but a call that repeats the loaded key and placement is ignored. Each load builds a
 * fresh ad view bound to a layout, makes it the only child of the container Flutter displays, and
 * reports load, impression and click events back over the same channel. After a successful load,
 * text colors from the creation parameters are applied to the title and body views.
 */
package com.briletia.passiontimerscoped.advertise.daro

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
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

/**
 * viewId makes the channel name unique, so each ad view on screen has its own channel.
 * creationParams is read at setup and again after every successful load, for colors.
 */
class DaroNativeViewKt(
    private val context: Context,
    private val viewId: Int,
    messenger: BinaryMessenger,
    private val creationParams: Map<String, Any?>?
) : PlatformView, MethodChannel.MethodCallHandler {

    /**
     * The Dart side has to build the same name from the view id; for example, view 3 uses
     * daro_native_view_3.
     */
    private val methodChannel: MethodChannel = MethodChannel(messenger, "daro_native_view_$viewId")
    /**
     * This stays the same View for the whole life of the platform view; only its child ad view is
     * replaced.
     */
    private val container: FrameLayout = FrameLayout(context)
    private var daroNativeAdView: DaroNativeAdView? = null
    /**
     * isLoaded, currentAdKey and currentPlacement together decide whether a loadAd request can be
     * skipped. isLoaded turns true only in the success callback.
     */
    private var isLoaded = false
    private var currentAdKey: String? = null
    private var currentPlacement: String? = null

    /**
     * The handler is registered and a load may begin in the constructor, before Flutter asks for
     * getView.
     */
    init {
        methodChannel.setMethodCallHandler(this)
        setupView()
    }

    /**
     * Destroys and detaches the current ad view, then resets isLoaded. currentAdKey and
     * currentPlacement keep their values, but with isLoaded false the next loadAd is never
     * skipped.
     */
    private fun clearCurrentAd() {
        daroNativeAdView?.let {
            it.destroy()
            container.removeView(it)
        }
        daroNativeAdView = null
        isLoaded = false
    }

    private fun setupView() {
        // If adKey is missing or not a string, nothing loads until Dart sends loadAd. A missing
        // placement becomes an empty string, the same default onMethodCall uses.
        val adKey = creationParams?.get("adKey") as? String
        val placement = creationParams?.get("placement") as? String ?: ""

        if (adKey != null) {
            loadAd(adKey, placement)
        }
    }

    override fun getView(): View = container

    override fun dispose() {
        clearCurrentAd()
        methodChannel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "loadAd" -> {
                // The call answers true once the load has started, not when the ad arrives. The
                // outcome comes later as onAdLoadSuccess or onAdLoadFail on the channel.
                val adKey = call.argument<String>("adKey")
                val placement = call.argument<String>("placement")
                if (adKey != null) {
                    loadAd(adKey, placement ?: "")
                    result.success(true)
                } else {
                    result.error("INVALID_ARGUMENT", "adKey is required", null)
                }
            }
            "dispose" -> {
                // Lets Dart release the ad early. The handler is removed, so later calls on this
                // channel are no longer handled here.
                dispose()
                result.success(true)
            }
            else -> result.notImplemented()
        }
    }

    private fun loadAd(adKey: String, placement: String) {
        try {
            // 같은 광고+위치면 현재 로드된 광고 유지
            if (isLoaded && currentAdKey == adKey && currentPlacement == placement) {
                return
            }

            // ⭐ 새로운 광고 로드 전에 현재 광고 제거
            clearCurrentAd()

            // These are stored before the load finishes, so the skip check compares against the
            // latest request even while it is pending.
            currentAdKey = adKey
            currentPlacement = placement

            // ⭐ 아이콘/제목/본문 에셋을 레이아웃의 뷰에 바인딩
            val binder = DaroNativeAdBinder.Builder(context, R.layout.daro_native_view_kt)
                .setIconViewId(R.id.view_icon)
                .setTitleViewId(R.id.view_title)
                .setBodyTextViewId(R.id.view_body)
                .build()

            // A new ad unit and view are made for each load. The listener below captures adKey and
            // placement, so its events name the request that created this view.
            val adUnit = DaroNativeAdUnit(adKey)
            val adView = DaroNativeAdView(context, adUnit)
            adView.setAdBinder(binder)

            adView.setListener(object : DaroAdViewListener {
                override fun onAdLoadSuccess(ad: DaroViewAd, adInfo: DaroAdInfo) {
                    isLoaded = true
                    applyColorsFromFlutter()
                    methodChannel.invokeMethod(
                        "onAdLoadSuccess", mapOf(
                            "adKey" to adKey,
                            "placement" to placement
                        )
                    )
                }

                override fun onAdLoadFail(err: DaroAdLoadError) {
                    isLoaded = false
                    methodChannel.invokeMethod(
                        "onAdLoadFail", mapOf(
                            "adKey" to adKey,
                            "placement" to placement,
                            "errorCode" to err.code,
                            "errorMessage" to err.message
                        )
                    )
                }

                override fun onAdImpression(adInfo: DaroAdInfo) {
                    methodChannel.invokeMethod(
                        "onAdImpression", mapOf(
                            "adKey" to adKey,
                            "placement" to placement
                        )
                    )
                }

                override fun onAdClicked(adInfo: DaroAdInfo) {
                    methodChannel.invokeMethod(
                        "onAdClicked", mapOf(
                            "adKey" to adKey
                        )
                    )
                }
            })

            daroNativeAdView = adView
            // removeAllViews also drops any child not tracked in daroNativeAdView, so the
            // container holds only the new ad view before loading starts.
            container.removeAllViews()
            container.addView(daroNativeAdView)
            daroNativeAdView?.loadAd()

        } catch (e: Exception) {
            // Any exception while building or starting the load is reported on the same
            // onAdLoadFail event the listener uses, with errorCode -1.
            e.printStackTrace()
            methodChannel.invokeMethod(
                "onAdLoadFail", mapOf(
                    "adKey" to adKey,
                    "placement" to placement,
                    "errorCode" to -1,
                    "errorMessage" to e.message
                )
            )
        }
    }

    /**
     * ⭐ Flutter에서 전달받은 색상 적용
     */
    private fun applyColorsFromFlutter() {
        try {
            // Without creation params the colors are never changed, and the layout defaults stay.
            val params = creationParams ?: return
            val titleColor = params["titleColor"]
            val bodyColor = params["bodyColor"]

            // ⭐ 광고 뷰의 TextView들을 찾아서 색상 변경
            daroNativeAdView?.let { adView ->
                if (titleColor != null) {
                    // Flutter's standard codec sends values that fit in 32 bits as Int and larger
                    // ones as Long. An ARGB value such as 0xFF112233 arrives as Long, and toInt
                    // keeps its 32 bits, so the color is unchanged. Any other type falls back to
                    // black.
                    adView.findViewById<TextView>(R.id.view_title)?.let { titleView ->
                        val color = when (titleColor) {
                            is Int -> titleColor
                            is Long -> titleColor.toInt()
                            else -> Color.BLACK
                        }

                        // 색상 적용
                        titleView.setTextColor(color)
                    }
                }

                if (bodyColor != null) {
                    // Uses the same conversion as the title, with gray as the fallback for an
                    // unexpected type.
                    adView.findViewById<TextView>(R.id.view_body)?.let { bodyView ->
                        val color = when (bodyColor) {
                            is Int -> bodyColor
                            is Long -> bodyColor.toInt()
                            else -> Color.GRAY
                        }

                        bodyView.setTextColor(color)
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
