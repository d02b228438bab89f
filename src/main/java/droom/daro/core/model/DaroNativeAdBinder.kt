package droom.daro.core.model

import android.content.Context
import android.content.MutableContextWrapper
import android.view.LayoutInflater
import android.view.View
import droom.daro.core.model.nativetemplate.DaroNativeAdTemplate

/**
 * [DaroNativeAdBinder] binds resource IDs with the view of a native ad.
 * Use [Builder] to build a new [DaroNativeAdBinder].
 */
class DaroNativeAdBinder private constructor(
    val view: View,
    val titleViewId: Int?,
    val bodyViewId: Int?,
    val callToActionViewId: Int?,
    val iconViewId: Int?,
    val mediaViewGroupId: Int?,
    val adChoicePlacement: DaroNativeAdChoicePlacement
) {
    /**
     * True only when setAdChoicePlacement was called, so code in this module can tell a chosen
     * BOTTOM_RIGHT from the default one.
     */
    internal var hasExplicitAdChoicePlacement = false
        private set

    /**
     * Kept outside the constructor and set after construction by the Builder, so the constructor
     * signature stays unchanged; null means no advertiser view.
     */
    var advertiserViewId: Int? = null
        private set

    /**
     * Every view ID left unset stays null, meaning that asset has no view in the layout.
     */
    class Builder(private val view: View) {

        /**
         * Create a new [Builder] instance from a layout resource ID.
         *
         * @param context The context used to inflate the layout.
         * @param layoutId The resource ID of the layout file to inflate. For
         *  example, `R.layout.my_native_ad_view`.
         */
        constructor(context: Context, layoutId: Int) : this(
            LayoutInflater
                .from(context)
                .cloneInContext(MutableContextWrapper(context))
                .inflate(layoutId, null)
        )

        private var titleViewId: Int? = null

        private var bodyViewId: Int? = null

        private var callToActionViewId: Int? = null

        private var iconViewId: Int? = null

        private var mediaViewGroupId: Int? = null

        /**
         * Used when setAdChoicePlacement is never called.
         */
        private var adChoicePlacement: DaroNativeAdChoicePlacement = DaroNativeAdChoicePlacement.BOTTOM_RIGHT

        private var hasExplicitAdChoicePlacement = false

        private var advertiserViewId: Int? = null

        /**
         * Set the assigned ID of title [View].
         * @param titleViewId: Resource ID
         */
        fun setTitleViewId(titleViewId: Int): Builder {
            this.titleViewId = titleViewId
            return this
        }

        /**
         * Set the assigned ID of body text [View].
         * @param bodyViewId: Resource ID
         */
        fun setBodyTextViewId(bodyViewId: Int): Builder {
            this.bodyViewId = bodyViewId
            return this
        }

        /**
         * Set the assigned ID of CTA [View].
         * @param callToActionViewId: Resource ID
         */
        fun setCallToActionViewId(callToActionViewId: Int): Builder {
            this.callToActionViewId = callToActionViewId
            return this
        }

        /**
         * Set the assigned ID of icon [View].
         * @param iconViewId: Resource ID
         */
        fun setIconViewId(iconViewId: Int): Builder {
            this.iconViewId = iconViewId
            return this
        }

        /**
         * Set the assigned ID of media asset view/view group.
         * Tip: Use a ViewGroup with fixed aspect ratio like FrameLayout, ConstraintLayout as a Media asset container.
         * @param mediaViewGroupId: Resource ID
         */
        fun setMediaViewGroupId(mediaViewGroupId: Int): Builder {
            this.mediaViewGroupId = mediaViewGroupId
            return this
        }

        /**
         * Set the placement of adChoice [View].
         * @param placement: NativeAdChoicePlacement object
         */
        fun setAdChoicePlacement(placement: DaroNativeAdChoicePlacement): Builder {
            // Marks the placement as explicit even when the value equals the default.
            this.adChoicePlacement = placement
            this.hasExplicitAdChoicePlacement = true
            return this
        }

        /**
         * Set the assigned ID of advertiser [View].
         */
        fun setAdvertiserViewId(advertiserViewId: Int): Builder {
            this.advertiserViewId = advertiserViewId
            return this
        }

        /**
         * Each call wraps the same view, so two binders built from one Builder share one View
         * instance.
         */
        fun build(): DaroNativeAdBinder {
            val binder = DaroNativeAdBinder(
                view = view,
                titleViewId = titleViewId,
                bodyViewId = bodyViewId,
                callToActionViewId = callToActionViewId,
                iconViewId = iconViewId,
                mediaViewGroupId = mediaViewGroupId,
                adChoicePlacement = adChoicePlacement
            )
            // Copied after construction because these setters are private to the binder; skipping
            // this would leave the flag false and the advertiser ID null.
            binder.hasExplicitAdChoicePlacement = hasExplicitAdChoicePlacement
            binder.advertiserViewId = advertiserViewId
            return binder
        }
    }

    companion object {
        /**
         * Create a binder from the given native ad template.
         */
        fun fromTemplate(
            context: Context,
            template: DaroNativeAdTemplate
        ): DaroNativeAdBinder? {
            // The template gets a MutableContextWrapper rather than the raw context, matching the
            // Builder's layout constructor, so the base context of the inflated views can be
            // swapped later. Returns null when the template builds no binder.
            return template.buildNativeAdBinder(MutableContextWrapper(context))
        }
    }
}
