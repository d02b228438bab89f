/*
 * Lays out a native ad view holding the media view, title and body stacked vertically, and
 * registers them with a native ad layout built once in init.
 */
package com.kakao.adfit.ads.na

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/** The BizBoard template: a banner image with the ad's title and text under it, the whole banner clickable. */
class AdFitBizBoardAdTemplateLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    val titleView = TextView(context)
    val bodyView = TextView(context)
    internal val nativeAdLayout: AdFitNativeAdLayout

    init {
        val adView = AdFitNativeAdView(context)
        val media = AdFitMediaView(context)
        adView.addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(media)
            addView(titleView)
            addView(bodyView)
        })
        addView(adView)
        // The builder is given the same view instances that were added to the stack above, and
        // because it runs in init, nativeAdLayout is set before any caller can read it.
        nativeAdLayout = AdFitNativeAdLayout.Builder(adView).setMediaView(media).setTitleView(titleView)
            .setBodyView(bodyView).setContainerViewClickable(true).build()
    }
}
