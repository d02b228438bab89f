/*
 * Base renderer for the built-in templates. It inflates the subclass's layoutId on the first
 * buildAdView call, keeps that view, and passes it with each ad to the subclass's bindAd, so any
 * view that bindAd leaves unset keeps the previous ad's content.
 */
package droom.daro.lib.nativead.template

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import droom.daro.lib.nativead.DaroAdNativeView
import droom.daro.lib.nativead.DaroNativeAd
import droom.daro.lib.nativead.DaroNativeAdViewContainer

internal abstract class NativeAdTemplateRenderer : DaroAdNativeView.DaroNativeAdRenderer() {
    private var view: View? = null

    private fun buildViewHolder(context: Context): View =
        LayoutInflater.from(context).inflate(layoutId, null)

    abstract val layoutId: Int

    abstract fun bindAd(
        view: View,
        ad: DaroNativeAd,
        adViewContainer: DaroNativeAdViewContainer
    )

    // The inflated view is reused for every subsequent ad.
    final override fun buildAdView(
        context: Context,
        ad: DaroNativeAd,
        adViewContainer: DaroNativeAdViewContainer
    ): View = (view ?: buildViewHolder(context).also {
        view = it
    }).also { bindAd(it, ad, adViewContainer) }
}
