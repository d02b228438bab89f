/*
 * Lists the setters a renderer uses to register each native-ad asset view; DaroAdNativeView passes
 * its view holder to renderers as this type.
 */
package droom.daro.lib.nativead

import android.view.View

import droom.daro.lib.nativead.media.DaroMediaView

interface DaroNativeAdViewContainer {
    fun setAdvertiserView(advertiserView: View)
    fun setBodyView(bodyView: View)
    fun setCallToActionView(callToActionView: View)
    fun setClickConfirmingView(clickConfirmingView: View)
    fun setHeadlineView(headlineView: View)
    fun setIconView(iconView: View)
    fun setImageView(imageView: View)
    fun setMediaView(mediaView: DaroMediaView)
    fun setPriceView(priceView: View)
    fun setStarRatingView(starRatingView: View)
    fun setStoreView(storeView: View)
}
