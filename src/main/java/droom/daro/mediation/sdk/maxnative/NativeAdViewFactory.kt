/*
 * Builds an AppLovin MAX native ad view around the caller's own layout. It inflates a container,
 * moves the binder's view into it and positions the ad options view. It then maps the binder's
 * view ids onto a MaxNativeAdViewBinder and renders the ad through the loader. After rendering, it
 * sets icon and advertiser visibility from the ad's assets. When the binder gives no id, the
 * call-to-action and icon slots fall back to dummy views in the container, and a tap anywhere on
 * the result is forwarded to the call-to-action button.
 */
package droom.daro.mediation.sdk.maxnative

import android.annotation.SuppressLint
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
import droom.daro.sdk.R

object NativeAdViewFactory {
    @SuppressLint("WrongConstant")
    fun createNativeAdView(
        binder: DaroNativeAdBinder,
        context: Context,
        ad: MaxAd,
        loader: MaxNativeAdLoader
    ): MaxNativeAdView {
        val layoutId = R.layout.layout_m_native_container
        val view = LayoutInflater.from(context).inflate(layoutId, null)

        // 사용자 뷰를 컨테이너에 삽입
        binder.view.parent?.let { (it as ViewGroup).removeView(binder.view) }
        view.findViewById<FrameLayout>(R.id.native_ad_container)?.addView(binder.view)

        // Ad Options View 위치 조정
        val adOptionsView = view.findViewById<View>(R.id.ad_options_view)
        (adOptionsView.layoutParams as FrameLayout.LayoutParams).let { layoutParams ->
            val mainContainer = binder.view.findViewById<FrameLayout>(R.id.viewAdMainContainer)
            // If the user's layout has viewAdMainContainer, the options view is always placed
            // top-right and the binder's placement is ignored. Otherwise an explicit placement is
            // used, and without one the default is TOP_RIGHT. For example, with no main container,
            // hasExplicitAdChoicePlacement false and adChoicePlacement BOTTOM_LEFT, the gravity is
            // TOP|RIGHT.
            val adChoicePlacement = mainContainer
                ?.let { Gravity.TOP or Gravity.RIGHT }
                ?: when (if (binder.hasExplicitAdChoicePlacement) binder.adChoicePlacement else DaroNativeAdChoicePlacement.TOP_RIGHT) {
                    DaroNativeAdChoicePlacement.TOP_LEFT -> Gravity.TOP or Gravity.LEFT
                    DaroNativeAdChoicePlacement.TOP_RIGHT -> Gravity.TOP or Gravity.RIGHT
                    DaroNativeAdChoicePlacement.BOTTOM_LEFT -> Gravity.BOTTOM or Gravity.LEFT
                    DaroNativeAdChoicePlacement.BOTTOM_RIGHT -> Gravity.BOTTOM or Gravity.RIGHT
                }
            layoutParams.gravity = adChoicePlacement
            adOptionsView.layoutParams = layoutParams

            // Remove any ad_options_view already inside the main container, then move the inflated
            // one there, so the gravity set above applies inside the user's container instead of
            // the outer one.
            mainContainer?.let { target ->
                target.findViewById<View>(R.id.ad_options_view)?.let { target.removeView(it) }
                (adOptionsView.parent as ViewGroup).removeView(adOptionsView)
                target.addView(adOptionsView)
            }
        }

        // Max SDK 레이아웃에 적용
        val nativeAdViewBuilder = MaxNativeAdViewBinder.Builder(view)
        binder.titleViewId?.let { nativeAdViewBuilder.setTitleTextViewId(it) }
        binder.bodyViewId?.let { nativeAdViewBuilder.setBodyTextViewId(it) }
        binder.advertiserViewId?.let { nativeAdViewBuilder.setAdvertiserTextViewId(it) }
        // Button is checked before TextView because Button is a subclass of TextView. A plain
        // TextView cannot be the registered CTA, so its text is filled from the ad by hand and the
        // dummy button is registered instead. The same dummy is used for other view types or a
        // missing id.
        binder.view.let { view ->
            binder.callToActionViewId?.let { ctaViewId ->
                when (val callToActionView = view.findViewById<View>(ctaViewId)) {
                    is Button -> nativeAdViewBuilder.setCallToActionButtonId(ctaViewId)
                    is TextView -> {
                        // User-customized CTA TextView
                        callToActionView.text = ad.nativeAd?.callToAction ?: ""
                        nativeAdViewBuilder.setCallToActionButtonId(R.id.view_dummy_cta)
                    }
                    else -> nativeAdViewBuilder.setCallToActionButtonId(R.id.view_dummy_cta)
                }
            } ?: nativeAdViewBuilder.setCallToActionButtonId(R.id.view_dummy_cta) //CTA Button is mandatory. set dummy
        }
        // The media slot is left unset only when the view's tag equals the fixed marker and the
        // ad's network name equals the fixed value. In every other case the binder's media group
        // is used, or the dummy if the binder gives none.
        nativeAdViewBuilder.setIconImageViewId(binder.iconViewId ?: R.id.view_dummy_image)
            .also { builder ->
                (binder.view.tag == "so.daro.unity.native.no-media.v1" && ad.networkName == "Moloco").not().let { if(it) builder.setMediaContentViewGroupId(binder.mediaViewGroupId ?: R.id.view_dummy_mediagroup) }
            }
        // This id always points to the inflated options view, which may by now sit inside
        // viewAdMainContainer.
        nativeAdViewBuilder.setOptionsContentViewGroupId(R.id.ad_options_view)

        val maxNativeAdView = MaxNativeAdView(nativeAdViewBuilder.build(), context)
        loader.render(maxNativeAdView, ad)
        // The icon stays visible only if the ad supplies an icon drawable or URI; with neither,
        // the view is set to GONE.
        binder.iconViewId?.let { iconViewId ->
            binder.view.findViewById<View>(iconViewId).visibility = if(ad.nativeAd?.icon?.drawable != null || ad.nativeAd?.icon?.uri != null) View.VISIBLE else View.GONE
        }

        // The advertiser text is written directly from the ad, and the view is hidden when that
        // text is null or blank.
        binder.advertiserViewId?.let { advertiserViewId ->
            binder.view.findViewById<TextView>(advertiserViewId).apply {
                this.text = ad.nativeAd?.advertiser
                this.visibility = if(this.text.isNullOrBlank()) View.GONE else View.VISIBLE
            }
        }

        // A tap on any part of the ad view triggers the registered CTA button, which may be the
        // dummy.
        maxNativeAdView.setOnClickListener {
            triggerCtaClick(maxNativeAdView, it)
        }

        return maxNativeAdView
    }

    fun triggerCtaClick(maxNativeAdView: MaxNativeAdView, v: View) {
        maxNativeAdView.callToActionButton.performClick()
    }
}
