/*
 * Builds an AppLovin MAX native ad view around a caller-supplied custom view. It validates the
 * view, wraps it in an inflated container and places the ad options view. It then maps the
 * binder's view ids onto a MaxNativeAdViewBinder and renders the ad through the loader. Finally it
 * adjusts icon and advertiser visibility. Missing CTA and icon ids fall back to dummy views in the
 * container layout.
 */
package droom.daro.mediation.sdk.max

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import droom.daro.core.model.DaroNativeAdBinder
import droom.daro.core.model.DaroNativeAdChoicePlacement
import droom.daro.mediation.sdk.device.InvalidNativeViewException
import droom.daro.mediation.sdk.device.NativeViewValidator
import droom.daro.sdk.R

internal object MaxNativeAdViewFactory {

    fun createAdView(
        binder: DaroNativeAdBinder,
        context: Context,
        ad: MaxAd,
        loader: MaxNativeAdLoader
    ): MaxNativeAdView {
        // An invalid view throws before anything is inflated.
        if (!NativeViewValidator.isValid(binder.view)) throw InvalidNativeViewException()

        val adLayout = LayoutInflater.from(context)
            .inflate(R.layout.layout_m_native_container, null)

        // Add custom binder view
        adLayout.findViewById<FrameLayout>(R.id.native_ad_container)
            ?.addView(binder.view)
        val adOptionsView = adLayout.findViewById<View>(R.id.ad_options_view)
        // This cast requires the options view to sit directly inside a FrameLayout in the
        // container layout.
        val adOptionsLayoutParams = adOptionsView.layoutParams as FrameLayout.LayoutParams

        val viewAdMainContainer =
            binder.view.findViewById<FrameLayout>(R.id.viewAdMainContainer)

        // An explicit placement is honoured only when the custom view has no viewAdMainContainer.
        // Without an explicit placement, top-right is used. For example, an explicit BOTTOM_LEFT
        // with no main container gives BOTTOM|LEFT.
        adOptionsLayoutParams.gravity = if (viewAdMainContainer == null) {
            val placement = if (binder.hasExplicitAdChoicePlacement)
                binder.adChoicePlacement
            else DaroNativeAdChoicePlacement.TOP_RIGHT
            when (placement) {
                DaroNativeAdChoicePlacement.TOP_LEFT -> Gravity.TOP or Gravity.LEFT
                DaroNativeAdChoicePlacement.TOP_RIGHT -> Gravity.TOP or Gravity.RIGHT
                DaroNativeAdChoicePlacement.BOTTOM_LEFT -> Gravity.BOTTOM or Gravity.LEFT
                DaroNativeAdChoicePlacement.BOTTOM_RIGHT -> Gravity.BOTTOM or Gravity.RIGHT
            }
        } else {
            // Default top-right
            Gravity.TOP or Gravity.RIGHT
        }
        adOptionsView.layoutParams = adOptionsLayoutParams

        if (viewAdMainContainer != null) {
            // Any options view already inside the main container is removed first, so only one
            // view with that id remains after the move.
            viewAdMainContainer.findViewById<View>(R.id.ad_options_view)?.let {
                viewAdMainContainer.removeView(it)
            }

            // Move the ad options view into the main container
            (adOptionsView.parent as ViewGroup).removeView(adOptionsView)
            viewAdMainContainer.addView(adOptionsView)
        }

        val maxBinder = MaxNativeAdViewBinder.Builder(adLayout).apply {
            binder.titleViewId?.let { setTitleTextViewId(it) }
            binder.bodyViewId?.let { setBodyTextViewId(it) }
            binder.advertiserViewId?.let { setAdvertiserTextViewId(it) }

            val adCtaViewId = binder.callToActionViewId
            // A Button CTA id is passed straight through to MAX. For a TextView, the ad's CTA text
            // is set by hand (empty if the ad has none) and MAX is pointed at the dummy CTA. A
            // missing id or any other view type also uses the dummy.
            if (adCtaViewId != null) {
                val ctaView = binder.view.findViewById<View?>(adCtaViewId)
                when {
                    ctaView is Button -> setCallToActionButtonId(adCtaViewId)
                    ctaView is TextView -> {
                        ctaView.text = ad.nativeAd?.callToAction ?: ""
                        setCallToActionButtonId(R.id.view_dummy_cta)
                    }

                    else -> setCallToActionButtonId(R.id.view_dummy_cta)
                }
            } else setCallToActionButtonId(R.id.view_dummy_cta)

            setIconImageViewId(binder.iconViewId ?: R.id.view_dummy_image)
            // When the custom view's tag equals this string and the network name matches the one
            // checked here, no media view group id is set, so no media is bound into the view.
            if (binder.view.tag != "so.daro.unity.native.no-media.v1" || ad.networkName != "Moloco") {
                setMediaContentViewGroupId(binder.mediaViewGroupId ?: R.id.view_dummy_mediagroup)
            }
            setOptionsContentViewGroupId(R.id.ad_options_view)
        }.build()

        return MaxNativeAdView(maxBinder, context).also { adView ->
            loader.render(adView, ad)

            // After rendering, the icon view is hidden unless the ad supplies an icon drawable or
            // URI.
            binder.iconViewId?.let { iconViewId ->
                binder.view.findViewById<View?>(iconViewId)?.apply {
                    visibility =
                        if (ad.nativeAd?.icon?.drawable != null || ad.nativeAd?.icon?.uri != null) View.VISIBLE else View.GONE
                }
            }

            // The advertiser text is copied from the ad and hidden when it is null or blank.
            binder.advertiserViewId?.let { advertiserViewId ->
                binder.view.findViewById<TextView?>(advertiserViewId)?.apply {
                    text = ad.nativeAd?.advertiser
                    visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
                }
            }

            // A click anywhere on the ad view is forwarded to the CTA button, which may be the
            // dummy CTA.
            adView.setOnClickListener { view -> onNativeAdClick(adView, view) }
        }
    }

    // Allows the ad to be clickable from its entirety
    private fun onNativeAdClick(adView: MaxNativeAdView, clickableView: View?) {
        adView.callToActionButton.performClick()
    }
}
