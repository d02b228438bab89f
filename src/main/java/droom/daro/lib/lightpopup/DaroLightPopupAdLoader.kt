/*
 * Loads a light popup ad by loading a native ad into a DaroAdNativeView and, once that view
 * reports it has loaded, wrapping the view as a DaroLightPopupAd. The shared loader base runs each
 * attempt through loadAdOnce with a retry threshold of 10. Rendering is handed to a renderer that
 * inflates a full-screen native layout, fills it from the native ad, and registers each asset view
 * with the container. The renderer also applies colours and texts from the options given to
 * setOptions. Options are read when each load builds its renderer, so setOptions must be called
 * before a load for it to affect that ad.
 */
package droom.daro.lib.lightpopup

import android.content.Context
import android.graphics.PorterDuff
import android.os.Build.VERSION_CODES
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.TextView

import androidx.annotation.RequiresApi

import droom.daro.lib.R
import droom.daro.lib.adunit.DaroAdLightPopupUnit
import droom.daro.lib.adunit.DaroAdNativeUnit
import droom.daro.lib.loader.DaroAdView
import droom.daro.lib.loader.DaroLoader
import droom.daro.lib.loader.InternalDaroLoader
import droom.daro.lib.model.DaroError
import droom.daro.lib.nativead.DaroAdNativeView
import droom.daro.lib.nativead.DaroNativeAd
import droom.daro.lib.nativead.DaroNativeAdViewContainer
import droom.daro.lib.nativead.media.DaroMediaView

class DaroLightPopupAdLoader(private val adLightPopupUnit: DaroAdLightPopupUnit): DaroLoader<DaroLightPopupAd>() {
  override val internalLoader: InternalDaroLoader<DaroLightPopupAd> = object: InternalDaroLoader<DaroLightPopupAd>() {
    override val adUnitName: String = adLightPopupUnit.placementName

    override val retryThreshold: Int = 10

    override fun loadAdOnce(
      context: Context,
      onSuccess: (DaroLightPopupAd) -> Unit,
      onFailure: (DaroError) -> Unit
    ) {
      val view = DaroAdNativeView(context)
      view.adRenderer = buildAdRenderer(options)
      view.listener = object : DaroAdView.DaroAdViewListener {
        override fun onAdLoaded() {
          onSuccess(DaroLightPopupAd(view))
        }

        override fun onAdFailedToLoad(err: DaroError) {
          onFailure(err)
        }

        // The popup needs only the load result, so impressions and clicks are ignored here.
        override fun onAdImpression() {}
        override fun onAdClicked() {}
      }

      // The native unit reuses the popup unit's id and placement name; the third argument is
      // passed as 0.
      view.load(
        DaroAdNativeUnit(
          adLightPopupUnit.unitId,
          adLightPopupUnit.placementName,
          0
        )
      )
    }
  }

  /**
   * While null, the layout keeps the colours and texts it was inflated with.
   */
  private var options: DaroLightPopupAdOptions? = null

  private fun buildAdRenderer(options: DaroLightPopupAdOptions?): DaroAdNativeView.DaroNativeAdRenderer {
    return object : DaroAdNativeView.DaroNativeAdRenderer() {
      @RequiresApi(VERSION_CODES.O)
      override fun buildAdView(
        context: Context,
        ad: DaroNativeAd,
        adViewContainer: DaroNativeAdViewContainer
      ): View {
        val adView = LayoutInflater.from(context).inflate(R.layout.layout_native_fullscreen, null, false)

        adView.findViewById<android.widget.ImageView>(R.id.viewIcon).apply {
          // Hides the icon slot when the ad has no icon drawable.
          visibility = if (ad.icon?.drawable == null) View.GONE else View.VISIBLE
          setImageDrawable(ad.icon?.drawable)
          adViewContainer.iconView = this
        }

        adView.findViewById<TextView>(R.id.viewTitle).apply {
          text = ad.headline
          adViewContainer.headlineView = this
        }
        adView.findViewById<TextView>(R.id.viewBody).apply {
          text = ad.body
          adViewContainer.bodyView = this
        }
        // A new media view fills the frame and is registered with the container as the ad's media
        // view.
        adView.findViewById<android.widget.FrameLayout>(R.id.viewMedia).run {
          val mediaView = DaroMediaView(context)
          addView(mediaView, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
          mediaView.mediaContent = ad.mediaContent
          adViewContainer.mediaView = mediaView
        }
        adView.findViewById<android.widget.Button>(R.id.viewCtaBtn).apply {
          text = ad.callToAction
          // A tap on the CTA button is forwarded as a click on the root view, which is registered
          // below as the call-to-action view.
          setOnClickListener {
            adView.performClick()
          }
        }

        // Keeps the layout's default label unless the options give non-null text.
        adView.findViewById<TextView>(R.id.viewCloseBtnText).apply {
          if (options != null)
            options.closeButtonText?.let { text = it }
        }

        options?.let { opts ->
          adView.findViewById<TextView>(R.id.viewTitle).setTextColor(opts.titleColor)
          adView.findViewById<TextView>(R.id.viewBody).setTextColor(opts.bodyColor)
          adView.findViewById<TextView>(R.id.viewCloseBtnText).apply {
            text = opts.closeButtonText
            setTextColor(opts.closeButtonColor)
          }
          adView.findViewById<android.widget.ImageView>(R.id.viewCloseBtnIcon)
            .apply {
              setColorFilter(opts.closeButtonColor, PorterDuff.Mode.SRC_IN)
            }
          adView.findViewById<android.widget.Button>(R.id.viewCtaBtn).apply {
            // Loads the CTA background drawable and tints it with the option colour before
            // assigning it.
            val newBg = context.getDrawable(R.drawable.cta_button_bg)!!.apply {
              setTint(opts.ctaBackgroundColor)
            }
            background = newBg
            setTextColor(opts.ctaTextColor)
          }
          adView.findViewById<View>(R.id.viewBackground).setBackgroundColor(opts.backgroundColor)
          adView.findViewById<View>(R.id.viewAdMain).run {
            setBackgroundColor(opts.containerColor)
          }
          adView.findViewById<TextView>(R.id.viewAdMarkLabel).apply {
            setTextColor(opts.adMarkLabelTextColor)
            setBackgroundColor(opts.adMarkLabelBackgroundColor)
          }
        }
        // The root view, not the button, is registered as the call-to-action view; the button
        // reaches it through performClick.
        adViewContainer.callToActionView = adView
        return adView
      }
    }
  }

  /**
   * Stores options for later loads; a popup that has already loaded keeps the renderer it was
   * built with.
   */
  fun setOptions(options: DaroLightPopupAdOptions) {
    this.options = options
  }
}
