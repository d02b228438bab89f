/*
 * Holds the app's views for one native ad, filled in through Builder. Only the container is
 * required; every other view may stay null, and the binder then skips it. build copies the
 * builder's values, so later builder calls do not change a layout that is already built.
 */
package com.kakao.adfit.ads.na

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

/** Which of the app's views show which part of a native ad. */
class AdFitNativeAdLayout private constructor(builder: Builder) {
    val containerView = builder.containerView
    val mediaView = builder.mediaView
    val titleView = builder.titleView
    val bodyView = builder.bodyView
    val profileIconView = builder.profileIconView
    val profileNameView = builder.profileNameView
    val callToActionButton = builder.callToActionButton
    val containerViewClickable = builder.containerViewClickable

    class Builder(internal val containerView: AdFitNativeAdView) {
        internal var mediaView: AdFitMediaView? = null
        internal var titleView: TextView? = null
        internal var bodyView: TextView? = null
        internal var profileIconView: ImageView? = null
        internal var profileNameView: TextView? = null
        internal var callToActionButton: Button? = null
        /**
         * False by default, so taps on the container itself get no click listener from the binder.
         */
        internal var containerViewClickable = false

        /**
         * Each setter returns the builder, so calls can be chained.
         */
        fun setMediaView(view: AdFitMediaView) = apply { mediaView = view }
        fun setTitleView(view: TextView) = apply { titleView = view }
        fun setBodyView(view: TextView) = apply { bodyView = view }
        fun setProfileIconView(view: ImageView) = apply { profileIconView = view }
        fun setProfileNameView(view: TextView) = apply { profileNameView = view }
        fun setCallToActionButton(view: Button) = apply { callToActionButton = view }
        fun setContainerViewClickable(clickable: Boolean) = apply { containerViewClickable = clickable }
        fun build() = AdFitNativeAdLayout(this)
    }
}
