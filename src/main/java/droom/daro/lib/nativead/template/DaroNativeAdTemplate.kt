/*
 * Maps each native ad template to a renderer that inflates that template's layout and fills it
 * from a DaroNativeAd. The adRenderer property calls buildAdRenderer on every read, so each access
 * yields a fresh NativeAdTemplateRenderer with its own cached view. The base class inflates
 * layoutId once per renderer and then calls the template's bindAd, which writes the ad's text into
 * the views and hands those views to the container.
 */
package droom.daro.lib.nativead.template

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import droom.daro.lib.R
import droom.daro.lib.nativead.DaroAdNativeView
import droom.daro.lib.nativead.DaroNativeAd
import droom.daro.lib.nativead.DaroNativeAdViewContainer

enum class DaroNativeAdTemplate {
    BANNER,
    LINE,
    LINE_CENTER;

    /**
     * Not cached: reading this twice gives two distinct renderers, and each one inflates its own
     * layout.
     */
    internal val adRenderer: DaroAdNativeView.DaroNativeAdRenderer
        get() = buildAdRenderer()
}

internal fun DaroNativeAdTemplate.buildAdRenderer(): DaroAdNativeView.DaroNativeAdRenderer =
    when (this) {
        // The banner layout must contain viewIcon, viewTitle, viewBody and viewCtaBtn, because the
        // non-null declarations below fail at runtime if any of these ids is missing.
        DaroNativeAdTemplate.BANNER -> object : NativeAdTemplateRenderer() {
            override val layoutId: Int = R.layout.layout_native_banner_ad

            override fun bindAd(
                view: View,
                ad: DaroNativeAd,
                adViewContainer: DaroNativeAdViewContainer
            ) {
                val iconView: ImageView = view.findViewById(R.id.viewIcon)
                val headlineView: TextView = view.findViewById(R.id.viewTitle)
                val bodyView: TextView = view.findViewById(R.id.viewBody)
                val callToActionView: TextView = view.findViewById(R.id.viewCtaBtn)

                // Loads the icon's uri, or null when the ad has no icon.
                Glide.with(view.context)
                    .load(ad.icon?.uri)
                    .into(iconView)
                headlineView.text = ad.headline
                bodyView.text = ad.body
                callToActionView.text = ad.callToAction

                adViewContainer.headlineView = headlineView
                adViewContainer.bodyView = bodyView
                adViewContainer.callToActionView = callToActionView
                adViewContainer.iconView = iconView
            }
        }
        // LINE and LINE_CENTER bind only the headline, and they differ solely in the layout they
        // inflate.
        DaroNativeAdTemplate.LINE -> object : NativeAdTemplateRenderer() {
            override val layoutId: Int = R.layout.layout_native_line_ad

            override fun bindAd(
                view: View,
                ad: DaroNativeAd,
                adViewContainer: DaroNativeAdViewContainer
            ) {
                val headlineView: TextView = view.findViewById(R.id.viewTitle)
                headlineView.text = ad.headline

                adViewContainer.headlineView = headlineView
            }
        }
        DaroNativeAdTemplate.LINE_CENTER -> object : NativeAdTemplateRenderer() {
            override val layoutId: Int = R.layout.layout_native_line_center_ad

            override fun bindAd(
                view: View,
                ad: DaroNativeAd,
                adViewContainer: DaroNativeAdViewContainer
            ) {
                val headlineView: TextView = view.findViewById(R.id.viewTitle)
                headlineView.text = ad.headline

                adViewContainer.headlineView = headlineView
            }
        }
    }
